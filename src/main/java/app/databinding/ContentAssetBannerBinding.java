/*
 * Binds a banner image: the banner model supplies four paddings for the image, and a click on it
 * passes the banner's navigation, name and customer-details value to the handler's subscribeSku().
 * Each setter stores its value, sets a dirty bit and requests a rebind. executeBindings() then
 * takes and clears the bits under the lock and rewrites only the parts those bits cover. The click
 * listener is attached once per full rebind and reads the current banner and handler at click
 * time, so later setter calls need no rebind to change what a click does.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.lanvetro.app.zalmelin.models.ContentAssetBanner;
import app.zalmelin.ContentAssetListener;
import app.client.core.databinding.callback.ClickWrapper;

/**
 * Dirty bits: 1 means the banner was set, 2 the handler was set, and 4 a full rebind from invalidateAll().
 */
public class ContentAssetBannerBinding extends AssetPagerBinding implements ClickWrapper.ClickListener {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Null because the only view, the image, is also the root, and mapBindings() finds it by its
     * binding tag.
     */
    public static final SparseIntArray sViewsWithIds = null;

    /**
     * Created with source id 1; onPositionClicked() ignores the id because this layout has a
     * single clickable view.
     */
    public final View.OnClickListener mCallback;

    public long mDirtyFlags = -1L;

    public ContentAssetBannerBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }

    public ContentAssetBannerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The image is both the root and slot 0 of the one-slot binding array.
        super(bindingComponent, root, 0, (AppCompatImageView) bindings[0]);
        this.image.setTag(null);
        setRootTag(root);
        mCallback = new ClickWrapper(this, 1);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setHandler(ContentAssetListener handler) {
        // The handler is read only at click time, so bit 2 triggers no view update in executeBindings().
        this.mHandler = handler;
        synchronized (this) {
            mDirtyFlags |= 2;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    public void setBanner(ContentAssetBanner banner) {
        this.mBanner = banner;
        synchronized (this) {
            mDirtyFlags |= 1;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    @Override
    public final void onPositionClicked(int sourceId, View callbackArg) {
        // Each field is read once into a local. A click made before both the banner and the
        // handler are set does nothing.
        ContentAssetBanner banner = mBanner;
        ContentAssetListener handler = mHandler;
        // handler.subscribeSku(banner.getNavigation(), banner.getName(), banner.getAddCustomerDetails())
        boolean dataBindingNotNullHandler = handler != null;
        boolean dataBindingNotNullBanner = banner != null;
        if (dataBindingNotNullHandler && dataBindingNotNullBanner) {
            handler.subscribeSku(banner.getNavigation(), banner.getName(), banner.getAddCustomerDetails());
        }
    }

    @Override
    public void executeBindings() {
        // Snapshot and clear under the lock, so setter calls made during this pass set fresh bits
        // for the next rebind.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        ContentAssetBanner banner = mBanner;

        float startPadding = 0;
        float bottomPadding = 0;
        float endPadding = 0;
        float topPadding = 0;

        // Mask 5 is bit 1 (banner set) or bit 4 (full rebind). With a null banner all four
        // paddings stay 0, so the image's padding is reset to zero rather than left as it was.
        if ((dirtyFlags & 5L) != 0) {

            if(banner != null) {
                    // read banner.getTopPadding(getRoot().getContext())
                    topPadding = banner.getTopPadding(getRoot().getContext());
                    // read banner.getStartPadding(getRoot().getContext())
                    startPadding = banner.getStartPadding(getRoot().getContext());
                    // read banner.getEndPadding(getRoot().getContext())
                    endPadding = banner.getEndPadding(getRoot().getContext());
                    // read banner.getBottomPadding(getRoot().getContext())
                    bottomPadding = banner.getBottomPadding(getRoot().getContext());
            }
        }
        // Only a full rebind attaches the listener; setting the handler (bit 2) does not need to
        // attach it again.
        if ((dirtyFlags & 4L) != 0) {
            this.image.setOnClickListener(mCallback);
        }
        if ((dirtyFlags & 5L) != 0) {
            ViewBindingAdapter.setPaddingStart(this.image, startPadding);
            ViewBindingAdapter.setPaddingTop(this.image, topPadding);
            ViewBindingAdapter.setPaddingEnd(this.image, endPadding);
            ViewBindingAdapter.setPaddingBottom(this.image, bottomPadding);
        }
    }
}
