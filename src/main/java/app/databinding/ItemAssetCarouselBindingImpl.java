/*
 * Binds a content asset carousel model onto the carousel item's views and routes the button's
 * clicks to a listener. The setters store a variable, set a bit in mDirtyFlags (0x1 carousel, 0x2
 * listener) and ask for a rebind, while invalidateAll sets 0x4. executeBindings later takes and
 * clears those bits under the object's lock, then applies the model's title, colours, paddings and
 * scarcity to the views. The listener is not applied during binding; onPositionClicked reads it
 * and the carousel only when a click arrives.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Space;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.Converters;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;
import androidx.viewpager2.widget.ViewPager2;

import app.client.core.databinding.callback.ClickWrapper;
import app.zalmelin.ContentAssetListener;
import com.lanvetro.app.zalmelin.models.BindingAdapters;
import com.lanvetro.app.zalmelin.models.ContentAssetCarousel;
import com.lanvetro.app.views.LanvetroButton;
import com.lanvetro.app.views.ImageDotsIndicatorView;
import com.lanvetro.coast.R;

public class ItemAssetCarouselBindingImpl extends ItemAssetCarouselBinding implements ClickWrapper.ClickListener {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Two views carry ids instead of binding tags. mapBindings places them at slots 6 and 7 of the
     * bindings array, after the six tagged views in slots 0 to 5.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.button_space, 6);
        sViewsWithIds.put(R.id.pager_indicator, 7);
    }
    // views
    public final ConstraintLayout container;
    // listeners
    public final View.OnClickListener clickListener;

    public ItemAssetCarouselBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Allocates 8 slots: 0 to 5 for tagged views, and 6 and 7 for the views listed in
        // sViewsWithIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    public ItemAssetCarouselBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slot passed for each parameter must stay in step with the layout's tags. For
        // example, slot 2 is the button, slot 4 the pager and slot 1 the view stored as footer.
        super(bindingComponent, root, 0
            , (View) bindings[5]
            , (Space) bindings[6]
            , (LanvetroButton) bindings[2]
            , (ViewPager2) bindings[4]
            , (AppCompatTextView) bindings[3]
            , (ImageDotsIndicatorView) bindings[7]
            , (View) bindings[1]
            );
        // The tags were needed only to find views during mapBindings, so they are cleared here.
        // The spacer and indicator were found by id and keep their tags.
        this.background.setTag(null);
        this.button.setTag(null);
        this.pager.setTag(null);
        this.titleView.setTag(null);
        this.container = (ConstraintLayout) bindings[0];
        this.container.setTag(null);
        this.footer.setTag(null);
        // Attaches this binding to the root view, so the library can find the binding from that
        // view.
        setRootTag(root);
        // listeners
        clickListener = new ClickWrapper(this, 1);
        // Replaces the all-ones initial value of mDirtyFlags with 0x4. The first pass therefore
        // binds every carousel-derived value and installs the click listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // This assigns rather than ORs, so pending 0x1 or 0x2 bits are dropped. That costs
            // nothing, because 0x4 alone passes both the 0x5 and the 0x4 tests in executeBindings.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Returns true after any setter or invalidateAll, until the next executeBindings
            // clears the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are bound, so a field change never needs a rebind.
        return false;
    }

    @Override
    public void setListener(ContentAssetListener Listener) {
        this.listener = Listener;
        synchronized(this) {
            // Only records the change. executeBindings has no step for bit 0x2, because the
            // listener is read at click time.
            mDirtyFlags |= 0x2L;
        }
        // Notifies this binding's observers with the given property id; requestRebind then
        // schedules executeBindings.
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    @Override
    public void setCarousel(ContentAssetCarousel Carousel) {
        this.carousel = Carousel;
        synchronized(this) {
            // Bit 0x1 makes the next executeBindings reapply every carousel-derived value.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing the flags inside the lock means a setter called during this
            // pass sets a fresh bit for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once into a local, so all values in this pass come from the same carousel even if
        // setCarousel runs meanwhile.
        ContentAssetCarousel carousel = this.carousel;
        int carouselButtonVisibility = 0;
        Boolean carouselScarcity = null;
        Integer carouselBackgroundColorGetBackgroundColor = null;
        float carouselPaddingBottomGetBottomPadding = 0.0f;
        float carouselPaddingTopGetTopPadding = 0.0f;
        int carouselPaddingBackgroundColour = 0;
        float carouselPaddingRight = 0.0f;
        boolean carouselCarouselScarcityCarouselScarcity = false;
        java.lang.String carouselTitle = null;
        float carouselPaddingLeft = 0.0f;

        // Mask 0x5 means the carousel changed (0x1) or everything was invalidated (0x4). With a
        // null carousel every local keeps its default: zero paddings, colour 0, null title,
        // scarcity false.
        if ((dirtyFlags & 0x5L) != 0) {

                if (carousel != null) {
                    // read carousel.getScarcity()
                    carouselScarcity = carousel.getScarcity();
                    // read carousel.getBottomPadding(getRoot().getContext())
                    carouselPaddingBottomGetBottomPadding = carousel.getBottomPadding(getRoot().getContext());
                    // read carousel.getTitle()
                    carouselTitle = carousel.getTitle();
                    // read carousel.getBackgroundColor(getRoot().getContext())
                    carouselBackgroundColorGetBackgroundColor = carousel.getBackgroundColor(getRoot().getContext());
                    // read carousel.getTopPadding(getRoot().getContext())
                    carouselPaddingTopGetTopPadding = carousel.getTopPadding(getRoot().getContext());
                    // read carousel.getPaddingBackgroundColour(getRoot().getContext())
                    carouselPaddingBackgroundColour = carousel.getPaddingBackgroundColour(getRoot().getContext());
                    // read carousel.getPaddingRight()
                    carouselPaddingRight = carousel.getPaddingRight();
                    // read carousel.getPaddingLeft()
                    carouselPaddingLeft = carousel.getPaddingLeft();
                }


                // read safeUnbox(carouselScarcity)
                carouselCarouselScarcityCarouselScarcity = ViewDataBinding.safeUnbox(carouselScarcity);
            if ((dirtyFlags & 0x5L) != 0) {
                if(carouselCarouselScarcityCarouselScarcity) {
                    dirtyFlags |= 0x10L;
                }
                else {
                    dirtyFlags |= 0x8L;
                }
            }


                // scarcity ? View.GONE : View.VISIBLE
                carouselButtonVisibility = carouselCarouselScarcityCarouselScarcity ? 8 : 0;
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // The view stored as background gets the padding background colour and, on the next
            // line, the bottom padding as its height. Colour 0 from a null carousel becomes a
            // transparent ColorDrawable.
            ViewBindingAdapter.setBackground(this.background, Converters.convertColorToDrawable(carouselPaddingBackgroundColour));
            BindingAdapters.setLayoutHeight(this.background, carouselPaddingBottomGetBottomPadding);
            // The value comes from the scarcity test. TRUE gives 8 (GONE). FALSE, or a null
            // Boolean that safeUnbox turns into false, gives 0 (VISIBLE).
            this.button.setVisibility(carouselButtonVisibility);
            BindingAdapters.setMarginEnd(this.button, carouselPaddingRight);
            // Only the pager uses getBackgroundColor. A null Integer from the model is unboxed to
            // 0 by safeUnbox instead of throwing.
            ViewBindingAdapter.setBackground(this.pager, Converters.convertColorToDrawable(ViewDataBinding.safeUnbox(carouselBackgroundColorGetBackgroundColor)));
            // The left and right paddings are reused: they set the pager's start and end padding,
            // the title's start margin and the button's end margin.
            ViewBindingAdapter.setPaddingStart(this.pager, carouselPaddingLeft);
            ViewBindingAdapter.setPaddingEnd(this.pager, carouselPaddingRight);
            TextViewBindingAdapter.setText(this.titleView, carouselTitle);
            BindingAdapters.setMarginStart(this.titleView, carouselPaddingLeft);
            // The view stored as footer gets the padding colour and the top padding as its height,
            // mirroring how the background view uses the bottom padding.
            ViewBindingAdapter.setBackground(this.footer, Converters.convertColorToDrawable(carouselPaddingBackgroundColour));
            BindingAdapters.setLayoutHeight(this.footer, carouselPaddingTopGetTopPadding);
        }
        if ((dirtyFlags & 0x4L) != 0) {

            // Installed only when bit 0x4 is set, so setCarousel or setListener alone never
            // reattaches it.
            this.button.setOnClickListener(clickListener);
        }
    }
    // callback impls
    @Override
    public final void onPositionClicked(int callbackArg0, android.view.View callbackArg1) {
        // carousel
        com.lanvetro.app.zalmelin.models.ContentAssetCarousel carousel = this.carousel;
        // listener
        app.zalmelin.ContentAssetListener listener = this.listener;
        // listener != null
        boolean listenerJavaLangObjectNull = false;
        // carousel != null
        boolean carouselJavaLangObjectNull = false;
        // carousel != null ? carousel.getCgid() : null
        java.lang.String carouselCgid = null;
        // carousel != null ? carousel.getTitle() : null
        java.lang.String carouselTitle = null;



        // The position and view arguments are ignored. The carousel and listener are taken as they
        // stand at click time. openCollection is called with the carousel's cgid and title only
        // when both are non-null; otherwise the click does nothing.
        listenerJavaLangObjectNull = (listener) != (null);
        carouselJavaLangObjectNull = (carousel) != (null);
        if (listenerJavaLangObjectNull) {
            if (carouselJavaLangObjectNull) {


                if (carousel != null) {
                    // read carousel.getCgid()
                    carouselCgid = carousel.getCgid();
                    // read carousel.getTitle()
                    carouselTitle = carousel.getTitle();
                }
                // Passes getCgid() and getTitle() as returned, so either may be null if the model
                // returns null.
                listener.openCollection(carouselCgid, carouselTitle);
            }
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
