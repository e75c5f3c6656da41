/*
 * Binds a row that shows a gift certificate's card code and a label name, with a button that
 * passes the certificate to a callback. The setters store the certificate, the callback or the
 * name and mark a dirty bit. executeBindings() clears the flags and updates only the views whose
 * masks match. The bits are 1 for details, 2 for the callback, 4 for the name and 8 for a full
 * rebind; setItem() sets bit 2, which no mask tests alone. The constructor's invalidateAll() sets
 * bit 8, so the first pass fills both texts and attaches the copy-button listener.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.checkout.giftcertificate.GiftCertificate;
import app.checkout.giftcertificate.GiftCertificateCallback;
import app.client.core.databinding.callback.ClickWrapper;
import com.google.android.material.textview.MaterialTextView;

import android.util.SparseIntArray;

public class CardCodeBinding extends SelectionBinding implements ClickWrapper.ClickListener {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Null because the four views are located by binding tags alone, which fills slots 0 to 3.
     */
    public static final SparseIntArray sViewsWithIds = null;

    public final LinearLayout mboundView0;

    public final MaterialTextView cardCodeText;

    public final AppCompatTextView cardLabel;

    public final AppCompatImageButton copyButton;

    public final View.OnClickListener mCallback1;

    /**
     * The constructor's invalidateAll() replaces this starting value with 8 before any pass runs.
     */
    public long mDirtyFlags = -1L;

    public CardCodeBinding(DataBindingComponent dataBindingComponent, View view) {
        this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 4, sIncludes, sViewsWithIds));
    }

    public CardCodeBinding(DataBindingComponent dataBindingComponent, View view, Object[] objArr) {
        super(dataBindingComponent, view, 0);
        LinearLayout linearLayout = (LinearLayout) objArr[0];
        this.mboundView0 = linearLayout;
        linearLayout.setTag(null);
        this.cardCodeText = (MaterialTextView) objArr[1];
        this.cardCodeText.setTag(null);
        this.cardLabel = (AppCompatTextView) objArr[2];
        this.cardLabel.setTag(null);
        this.copyButton = (AppCompatImageButton) objArr[3];
        this.copyButton.setTag(null);
        setRootTag(view);
        // Case number 1 is not checked in onPositionClicked(), which handles every click the same
        // way.
        this.mCallback1 = new ClickWrapper(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 8;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    /**
     * Reads the certificate and the callback at click time, so later setDetails() or setItem()
     * calls take effect without rewiring. Without a callback the click does nothing. A null
     * certificate is passed on as is.
     */
    @Override
    public final void onPositionClicked(int i, View view) {
        GiftCertificate giftCertificate = this.mDetails;
        GiftCertificateCallback giftCertificateCallback = this.mItem;
        if (giftCertificateCallback != null) {
            giftCertificateCallback.onCertificateSelected(getRoot().getContext(), giftCertificate);
        }
    }

    @Override
    public boolean onFieldChange(int i, Object obj, int i2) {
        return false;
    }

    @Override
    public void setItem(GiftCertificateCallback giftCertificateCallback) {
        this.mItem = giftCertificateCallback;
        synchronized (this) {
            // No mask in executeBindings() tests bit 2 alone, so setting the callback changes no view. The click
            // handler reads mItem directly.
            this.mDirtyFlags |= 2;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    /**
     * Sets bit 1, which the card-code mask 9 tests.
     */
    @Override
    public void setDetails(GiftCertificate giftCertificate) {
        this.mDetails = giftCertificate;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    /**
     * Sets bit 4, which the label mask 12 tests.
     */
    @Override
    public void setName(String str) {
        this.mName = str;
        synchronized (this) {
            this.mDirtyFlags |= 4;
        }
        notifyPropertyChanged(25);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long j;
        synchronized (this) {
            j = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        GiftCertificate giftCertificate = this.mDetails;
        String str = null;
        String str2 = this.mName;
        // Mask 9 covers a details change or a full rebind. Example: after setDetails(cert) alone,
        // j is 1, so cardCodeText gets cert.getCardCode() while mask 12 and mask 8 are 0 and leave
        // the label and listener alone.
        long j2 = j & 9;
        if (j2 != 0) {
            // A null certificate leaves str null, so the code text is set to null.
            if (giftCertificate != null) {
                str = giftCertificate.getCardCode();
            }
        }
        if (j2 != 0) {
            TextViewBindingAdapter.setText(this.cardCodeText, str);
        }
        if ((12 & j) != 0) {
            TextViewBindingAdapter.setText(this.cardLabel, str2);
        }
        // Only a full rebind attaches the listener, which the constructor triggers once.
        if ((j & 8) != 0) {
            this.copyButton.setOnClickListener(this.mCallback1);
        }
    }
}
