/*
 * Abstract data-binding class for the live-text banner item layout. It holds final references to
 * the item's spacer, text, container and divider views, plus the banner being shown. A generated
 * subclass must implement setBanner. inflate passes the app's default binding component to
 * inflateWithComponent, which builds the binding from the item_asset_live_text layout.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanvetro.app.zalmelin.models.ContentAssetLiveTextBanner;
import com.lanvetro.coast.R;

public abstract class LiveTextItemBinding extends ViewDataBinding {

    public final View topSpacer;
    public final View bottomSpacer;
    public final AppCompatTextView title;
    public final AppCompatTextView subtitle;
    public final AppCompatTextView description;
    public final AppCompatTextView ctaText;
    public final AppCompatTextView link;
    public final AppCompatTextView caption;
    public final AppCompatTextView footnote;
    public final LinearLayoutCompat container;
    public final View divider;
    public final View bottomDivider;
    /**
     * getBanner returns whatever this field holds, and this class never writes it, so it is null
     * until a subclass or caller sets it.
     */
    public ContentAssetLiveTextBanner banner;

    /**
     * The subclass has already found the views and passes them in; they are stored unchanged.
     * localFieldCount goes to ViewDataBinding, which uses it to size its observed-field tracking.
     */
    public LiveTextItemBinding(Object bindingComponent, View root, int localFieldCount, View topSpacer,
        View bottomSpacer, AppCompatTextView title, AppCompatTextView subtitle,
        AppCompatTextView description, AppCompatTextView ctaText, AppCompatTextView link,
        AppCompatTextView caption, AppCompatTextView footnote, LinearLayoutCompat container,
        View divider, View bottomDivider) {
        super(bindingComponent, root, localFieldCount);
        this.topSpacer = topSpacer;
        this.bottomSpacer = bottomSpacer;
        this.title = title;
        this.subtitle = subtitle;
        this.description = description;
        this.ctaText = ctaText;
        this.link = link;
        this.caption = caption;
        this.footnote = footnote;
        this.container = container;
        this.divider = divider;
        this.bottomDivider = bottomDivider;
    }

    public abstract void setBanner(ContentAssetLiveTextBanner banner);

    public ContentAssetLiveTextBanner getBanner() {
        return banner;
    }

    public static LiveTextItemBinding inflate(LayoutInflater inflater,
        ViewGroup root, boolean attachToRoot) {
        // Uses the default component set on DataBindingUtil, which may be null if none was set.
        return inflateWithComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static LiveTextItemBinding inflateWithComponent(
            LayoutInflater inflater, ViewGroup root,
            boolean attachToRoot, Object bindingComponent) {
        // The cast holds only while item_asset_live_text is a data-binding layout whose generated
        // binding extends this class.
        return (LiveTextItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_asset_live_text, root, attachToRoot, bindingComponent);
    }
}
