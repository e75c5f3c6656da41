/*
 * Abstract data-binding base for an ultimate banner item, holding eleven views, one nested
 * CountdownBinding and a ContentAssetUltimateBanner variable. getBanner returns mBanner, while
 * setBanner has no body here. Both inflate overloads end in ViewDataBinding.inflateInternal with
 * R.layout.item_asset_banner_ultimate and cast the result to this type.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanvetro.app.zalmelin.models.ContentAssetUltimateBanner;
import com.lanvetro.coast.R;

public abstract class UltimateBannerItemBinding extends ViewDataBinding {
    @NonNull
    public final View backgroundView;

    @NonNull
    public final LinearLayoutCompat actionsLayout;

    @NonNull
    public final AppCompatTextView badgeText;

    @NonNull
    public final AppCompatTextView ctaText;

    /**
     * This is a nested binding, not a view; reach the countdown's views through it.
     */
    @NonNull
    public final CountdownBinding countdown;

    @NonNull
    public final AppCompatTextView footerText;

    @NonNull
    public final AppCompatImageView icon;

    @NonNull
    public final View overlayView;

    @NonNull
    public final AppCompatTextView oldPriceText;

    @NonNull
    public final AppCompatTextView priceText;

    @NonNull
    public final AppCompatTextView subtitleText;

    @NonNull
    public final AppCompatTextView titleText;

    /**
     * Nothing in this class assigns it, so getBanner returns null until something does.
     */
    public ContentAssetUltimateBanner mBanner;

    /**
     * The arguments do not follow field order. Seven are AppCompatTextView and two are plain View
     * (background and overlay), so swapping any same-typed pair compiles but binds the wrong view.
     */
    public UltimateBannerItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
            View backgroundView, AppCompatImageView icon, AppCompatTextView titleText,
            AppCompatTextView subtitleText, AppCompatTextView priceText,
            AppCompatTextView oldPriceText, AppCompatTextView badgeText,
            AppCompatTextView ctaText, LinearLayoutCompat actionsLayout, CountdownBinding countdown,
            View overlayView, AppCompatTextView footerText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.backgroundView = backgroundView;
        this.icon = icon;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.priceText = priceText;
        this.oldPriceText = oldPriceText;
        this.badgeText = badgeText;
        this.ctaText = ctaText;
        this.actionsLayout = actionsLayout;
        this.countdown = countdown;
        this.overlayView = overlayView;
        this.footerText = footerText;
    }

    public abstract void setBanner(@Nullable ContentAssetUltimateBanner banner);

    public ContentAssetUltimateBanner getBanner() {
        return mBanner;
    }

    @NonNull
    public static UltimateBannerItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Supplies DataBindingUtil.getDefaultComponent() as the component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static UltimateBannerItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot,
            @Nullable Object component) {
        // The cast assumes the binding created for item_asset_banner_ultimate extends this class;
        // otherwise it throws ClassCastException.
        return (UltimateBannerItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_asset_banner_ultimate, root, attachToRoot, component);
    }
}
