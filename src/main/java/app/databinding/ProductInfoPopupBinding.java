/*
 * View-binding holder for a product information popup. It has a RelativeLayout root with a close
 * button, a loading bar, three content-asset slots, a tab layout, a recycler and a top button bar.
 * bind looks up the eight required views by id one at a time in a fixed order. It stops at the
 * first one missing and reports that id's resource name in a NullPointerException. On success it
 * casts the root to RelativeLayout and passes everything to the constructor, which only stores the
 * references. There is no inflate method here, so bind needs a view that has already been
 * inflated.
 */
package app.databinding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvetro.app.views.contentslot.ContentAssetView;
import com.lanvetro.coast.R;
import com.google.android.material.tabs.TabLayout;

public final class ProductInfoPopupBinding {
    @NonNull
    public final AppCompatImageButton closeButton;

    @NonNull
    public final ProgressBar infoPopupLoading;

    /**
     * This is the root passed to the constructor. There is no getRoot() accessor, so this field is
     * the way to reach it.
     */
    @NonNull
    public final RelativeLayout rootLayout;

    @NonNull
    public final ContentAssetView productInfoFooterContentAsset;

    @NonNull
    public final ContentAssetView productInfoHeaderContentAsset;

    @NonNull
    public final ContentAssetView productInfoMiddleContentAsset;

    @NonNull
    public final RecyclerView productInfoRecycler;

    @NonNull
    public final TabLayout tabLayout;

    @NonNull
    public final RelativeLayout topButtonBar;

    /**
     * Three ContentAssetView arguments come in a row (footer, header, middle), so swapping them
     * compiles but binds the wrong slot.
     */
    public ProductInfoPopupBinding(@NonNull RelativeLayout rootView,
            @NonNull AppCompatImageButton closeButton, @NonNull ProgressBar infoPopupLoading,
            @NonNull ContentAssetView productInfoFooterContentAsset,
            @NonNull ContentAssetView productInfoHeaderContentAsset,
            @NonNull ContentAssetView productInfoMiddleContentAsset,
            @NonNull RecyclerView productInfoRecycler, @NonNull TabLayout tabLayout,
            @NonNull RelativeLayout topButtonBar) {
        this.rootLayout = rootView;
        this.closeButton = closeButton;
        this.infoPopupLoading = infoPopupLoading;
        this.productInfoFooterContentAsset = productInfoFooterContentAsset;
        this.productInfoHeaderContentAsset = productInfoHeaderContentAsset;
        this.productInfoMiddleContentAsset = productInfoMiddleContentAsset;
        this.productInfoRecycler = productInfoRecycler;
        this.tabLayout = tabLayout;
        this.topButtonBar = topButtonBar;
    }

    @NonNull
    public static ProductInfoPopupBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be reported
        int id;
        // Each failed lookup breaks out with id still set to that view's id, so the error after
        // the block names only the first missing view.
        missingId: {
            id = R.id.close_button;
            AppCompatImageButton closeButton = rootView.findViewById(id);
            if (closeButton == null) {
                break missingId;
            }

            id = R.id.info_popup_loading;
            ProgressBar infoPopupLoading = rootView.findViewById(id);
            if (infoPopupLoading == null) {
                break missingId;
            }

            id = R.id.product_info_footer_content_asset;
            ContentAssetView productInfoFooterContentAsset = rootView.findViewById(id);
            if (productInfoFooterContentAsset == null) {
                break missingId;
            }

            id = R.id.product_info_header_content_asset;
            ContentAssetView productInfoHeaderContentAsset = rootView.findViewById(id);
            if (productInfoHeaderContentAsset == null) {
                break missingId;
            }

            id = R.id.product_info_middle_content_asset;
            ContentAssetView productInfoMiddleContentAsset = rootView.findViewById(id);
            if (productInfoMiddleContentAsset == null) {
                break missingId;
            }

            id = R.id.product_info_recycler;
            RecyclerView productInfoRecycler = rootView.findViewById(id);
            if (productInfoRecycler == null) {
                break missingId;
            }

            id = R.id.tab_layout;
            TabLayout tabLayout = rootView.findViewById(id);
            if (tabLayout == null) {
                break missingId;
            }

            id = R.id.top_button_bar;
            RelativeLayout topButtonBar = rootView.findViewById(id);
            if (topButtonBar == null) {
                break missingId;
            }

            // Throws ClassCastException if rootView is not a RelativeLayout, even when every child
            // was found.
            return new ProductInfoPopupBinding((RelativeLayout) rootView, closeButton,
                    infoPopupLoading, productInfoFooterContentAsset,
                    productInfoHeaderContentAsset, productInfoMiddleContentAsset,
                    productInfoRecycler, tabLayout, topButtonBar);
        }
        // getResourceName gives the full package:type/name form of the id for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
