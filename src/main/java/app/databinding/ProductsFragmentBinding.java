/*
 * Holds the views of the fragment_products layout for a fragment that shows a product list. That
 * layout has column-count buttons, filter and sort buttons, a zero-state view and a second
 * recycler with its own header. inflate inflates the layout and hands the root to bind. bind looks
 * up each required view by id and builds the binding only if all of them are found; otherwise it
 * throws and names the first missing id. rootLayout and coordinatorLayout end up as the same view,
 * because bind passes the root for both.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvetro.app.views.LanvetroButton;
import com.lanvetro.app.views.ZeroStateView;
import com.lanvetro.coast.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;

public final class ProductsFragmentBinding {
    @NonNull
    public final AppBarLayout appBar;
    @NonNull
    public final RelativeLayout buttonBar;
    @NonNull
    public final CoordinatorLayout coordinatorLayout;
    @NonNull
    public final AppCompatImageButton doubleColumn;
    @NonNull
    public final LanvetroButton plpFilter;
    @NonNull
    public final RecyclerView plpRecycler;
    @NonNull
    public final LanvetroButton plpSort;
    /**
     * Filled from the view with id plp_visual_search_header, not an id matching this field's name.
     */
    @NonNull
    public final RelativeLayout plpVeldeNixHeader;
    @NonNull
    public final ZeroStateView plpZeroStateView;
    @NonNull
    public final RelativeLayout relativeRoot;
    @NonNull
    public final AppCompatImageButton singleColumn;
    @NonNull
    public final MaterialToolbar toolbar;
    @NonNull
    public final AppCompatImageButton tripleColumn;
    @NonNull
    public final LanvetroButton useDifferentImage;
    /**
     * Filled from the view with id visual_search_recycler.
     */
    @NonNull
    public final RecyclerView veldeNixRecycler;
    /**
     * Same object as coordinatorLayout when built through bind.
     */
    @NonNull
    public final CoordinatorLayout rootLayout;

    public ProductsFragmentBinding(@NonNull CoordinatorLayout rootLayout, @NonNull AppBarLayout appBar, @NonNull RelativeLayout buttonBar, @NonNull CoordinatorLayout coordinatorLayout, @NonNull AppCompatImageButton doubleColumn, @NonNull LanvetroButton plpFilter, @NonNull RecyclerView plpRecycler, @NonNull LanvetroButton plpSort, @NonNull RelativeLayout plpVeldeNixHeader, @NonNull ZeroStateView plpZeroStateView, @NonNull RelativeLayout relativeRoot, @NonNull AppCompatImageButton singleColumn, @NonNull MaterialToolbar toolbar, @NonNull AppCompatImageButton tripleColumn, @NonNull LanvetroButton useDifferentImage, @NonNull RecyclerView veldeNixRecycler) {
        this.rootLayout = rootLayout;
        this.appBar = appBar;
        this.buttonBar = buttonBar;
        this.coordinatorLayout = coordinatorLayout;
        this.doubleColumn = doubleColumn;
        this.plpFilter = plpFilter;
        this.plpRecycler = plpRecycler;
        this.plpSort = plpSort;
        this.plpVeldeNixHeader = plpVeldeNixHeader;
        this.plpZeroStateView = plpZeroStateView;
        this.relativeRoot = relativeRoot;
        this.singleColumn = singleColumn;
        this.toolbar = toolbar;
        this.tripleColumn = tripleColumn;
        this.useDifferentImage = useDifferentImage;
        this.veldeNixRecycler = veldeNixRecycler;
    }

    @NonNull
    public static ProductsFragmentBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // The view is inflated without attaching so the layout parameters come from viewGroup,
        // then added by hand. viewGroup must be non-null whenever attachToParent is true.
        View view = layoutInflater.inflate(R.layout.fragment_products, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(view);
        }
        // bind throws if the inflated layout lacks any required id.
        return bind(view);
    }

    @NonNull
    public static ProductsFragmentBinding bind(@NonNull View view) {
        // i always holds the id currently being looked up, so the error below names the first view
        // that was not found.
        int i = R.id.app_bar;
        AppBarLayout appBar = (AppBarLayout) view.findViewById(R.id.app_bar);
        if (appBar != null) {
            i = R.id.button_bar;
            RelativeLayout buttonBar = (RelativeLayout) view.findViewById(R.id.button_bar);
            if (buttonBar != null) {
                // The root itself must be a CoordinatorLayout; any other root type fails this cast
                // with a ClassCastException, not the NullPointerException below.
                CoordinatorLayout coordinatorLayout = (CoordinatorLayout) view;
                i = R.id.double_column;
                AppCompatImageButton doubleColumn = (AppCompatImageButton) view.findViewById(R.id.double_column);
                if (doubleColumn != null) {
                    i = R.id.plp_filter;
                    LanvetroButton plpFilter = (LanvetroButton) view.findViewById(R.id.plp_filter);
                    if (plpFilter != null) {
                        i = R.id.plp_recycler;
                        RecyclerView plpRecycler = (RecyclerView) view.findViewById(R.id.plp_recycler);
                        if (plpRecycler != null) {
                            i = R.id.plp_sort;
                            LanvetroButton plpSort = (LanvetroButton) view.findViewById(R.id.plp_sort);
                            if (plpSort != null) {
                                // The lookups run in a fixed order, and each one happens only if
                                // every earlier one succeeded.
                                i = R.id.plp_visual_search_header;
                                RelativeLayout plpVeldeNixHeader = (RelativeLayout) view.findViewById(R.id.plp_visual_search_header);
                                if (plpVeldeNixHeader != null) {
                                    i = R.id.plp_zero_state_view;
                                    ZeroStateView plpZeroStateView = (ZeroStateView) view.findViewById(R.id.plp_zero_state_view);
                                    if (plpZeroStateView != null) {
                                        i = R.id.relative_root;
                                        RelativeLayout relativeRoot = (RelativeLayout) view.findViewById(R.id.relative_root);
                                        if (relativeRoot != null) {
                                            i = R.id.single_column;
                                            AppCompatImageButton singleColumn = (AppCompatImageButton) view.findViewById(R.id.single_column);
                                            if (singleColumn != null) {
                                                i = R.id.toolbar;
                                                MaterialToolbar toolbar = (MaterialToolbar) view.findViewById(R.id.toolbar);
                                                if (toolbar != null) {
                                                    i = R.id.triple_column;
                                                    AppCompatImageButton tripleColumn = (AppCompatImageButton) view.findViewById(R.id.triple_column);
                                                    if (tripleColumn != null) {
                                                        i = R.id.use_different_image;
                                                        LanvetroButton useDifferentImage = (LanvetroButton) view.findViewById(R.id.use_different_image);
                                                        if (useDifferentImage != null) {
                                                            i = R.id.visual_search_recycler;
                                                            RecyclerView veldeNixRecycler = (RecyclerView) view.findViewById(R.id.visual_search_recycler);
                                                            if (veldeNixRecycler != null) {
                                                                // The root is passed twice, as rootLayout and as
                                                                // coordinatorLayout.
                                                                return new ProductsFragmentBinding(coordinatorLayout, appBar, buttonBar, coordinatorLayout, doubleColumn, plpFilter, plpRecycler, plpSort, plpVeldeNixHeader, plpZeroStateView, relativeRoot, singleColumn, toolbar, tripleColumn, useDifferentImage, veldeNixRecycler);
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached when any lookup returns null. For example, if toolbar is missing, i still equals
        // R.id.toolbar and the message ends with that resource's full name.
        String resourceName = view.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @NonNull
    public CoordinatorLayout getRoot() {
        // Returns the CoordinatorLayout that bind received as the inflated view.
        return this.rootLayout;
    }
}
