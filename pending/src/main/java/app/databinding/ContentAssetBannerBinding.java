package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

import com.lanvetro.app.zalmelin.models.ContentAssetBanner;
import app.zalmelin.ContentAssetListener;
import app.client.core.databinding.callback.ClickWrapper;

/**
 * Dirty bits: 1 means the banner was set, 2 the handler was set, and 4 a full rebind from D().
 */
public class ContentAssetBannerBinding extends AssetPagerBinding implements ClickWrapper.ClickListener {

    public static final ViewDataBinding.j sIncludes = null;

    public static final SparseIntArray sViewsWithIds = null;

    public final View.OnClickListener mCallback;

    public long mDirtyFlags = -1L;

    public ContentAssetBannerBinding(q.l.d bindingComponent, View root) {
        // One slot, because the root image is the only bound view and no id map is needed.
        this(bindingComponent, root, ViewDataBinding.G(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }

    public ContentAssetBannerBinding(q.l.d bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (AppCompatImageView) bindings[0]);
        this.image.setTag(null);
        S(root);
        mCallback = new ClickWrapper(this, 1);
        D();
    }

    @Override
    public boolean B() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void D() {
        synchronized (this) {
            // Bit 4 alone passes both the 5 and 4 masks, so padding and the listener are both
            // applied.
            mDirtyFlags = 4;
        }
        M();
    }

    @Override
    public boolean I(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setHandler(ContentAssetListener handler) {
        // The handler is read only at click time, so bit 2 triggers no view update in q().
        this.mHandler = handler;
        synchronized (this) {
            mDirtyFlags |= 2;
        }
        f(4);
        super.M();
    }

    @Override
    public void setBanner(ContentAssetBanner banner) {
        this.mBanner = banner;
        synchronized (this) {
            mDirtyFlags |= 1;
        }
        f(15);
        super.M();
    }

    @Override
    public final void onPositionClicked(int sourceId, View callbackArg) {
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
    public void q() {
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

        // 5 = 1|4, so padding is recomputed on a banner change or a full rebind. With a null
        // banner, all four paddings are written as 0.
        if ((dirtyFlags & 5L) != 0) {

            if(banner != null) {
                    // read banner.getTopPadding(z().getContext())
                    topPadding = banner.getTopPadding(z().getContext());
                    // read banner.getStartPadding(z().getContext())
                    startPadding = banner.getStartPadding(z().getContext());
                    // read banner.getEndPadding(z().getContext())
                    endPadding = banner.getEndPadding(z().getContext());
                    // read banner.getBottomPadding(z().getContext())
                    bottomPadding = banner.getBottomPadding(z().getContext());
            }
        }
        // The listener is attached once per full rebind, not on banner or handler changes.
        if ((dirtyFlags & 4L) != 0) {
            this.image.setOnClickListener(mCallback);
        }
        if ((dirtyFlags & 5L) != 0) {
            // The arguments go start, top, end, bottom to e, f, d, c, in that order.
            q.l.l.i.e(this.image, startPadding);
            q.l.l.i.f(this.image, topPadding);
            q.l.l.i.d(this.image, endPadding);
            q.l.l.i.c(this.image, bottomPadding);
        }
    }
}
