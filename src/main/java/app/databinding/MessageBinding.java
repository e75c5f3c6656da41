/*
 * Binds a PremierPromoBody and a MessageViewModel to a scrollable promo message. The promo's texts
 * and image fill the title, price, description and detail views and the primary button, whose
 * enabled state and tint follow canApplyPremier. setPromo and setViewModel set dirty bits 0x1 and
 * 0x2 and request a rebind, while invalidateAll sets 0x4. Clicks on the two buttons go through
 * ClickWrapper instances to onPositionClicked, which calls the view model read at click time.
 */
package app.databinding;

import android.view.View;
import android.widget.ScrollView;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.lanvetro.coast.R;

public class MessageBinding extends ViewPremierPromoMessageBinding implements app.client.core.databinding.callback.ClickWrapper.ClickListener {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // No extra views are mapped by id.
        sViewsWithIds = null;
    }

    public final androidx.appcompat.widget.AppCompatTextView descriptionText;

    public final androidx.appcompat.widget.AppCompatTextView detailText;

    public final com.lanvetro.app.utils.GlideImageView image;

    public final androidx.appcompat.widget.AppCompatTextView priceText;

    /**
     * Attached to the primary button and built with source id 1, which selects
     * navigateToHomeFlagged in onPositionClicked.
     */
    public final android.view.View.OnClickListener mCallback1;

    /**
     * Attached to the secondary button and built with source id 2, which selects openHomeScreen in
     * onPositionClicked.
     */
    public final android.view.View.OnClickListener mCallback0;

    public final androidx.appcompat.widget.AppCompatTextView titleText;

    public long mDirtyFlags = -1L;

    public MessageBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Eight slots: 0 is the ScrollView root; 1 to 5 are the title, image, price, description
        // and detail views; 6 and 7 are the two buttons passed to the superclass.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    public MessageBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (com.lanvetro.app.views.LanvetroButton) bindings[6], (ScrollView) bindings[0],
                (com.lanvetro.app.views.LanvetroButton) bindings[7]);
        this.titleText = (androidx.appcompat.widget.AppCompatTextView) bindings[1];
        this.titleText.setTag(null);
        this.image = (com.lanvetro.app.utils.GlideImageView) bindings[2];
        this.image.setTag(null);
        this.priceText = (androidx.appcompat.widget.AppCompatTextView) bindings[3];
        this.priceText.setTag(null);
        this.descriptionText = (androidx.appcompat.widget.AppCompatTextView) bindings[4];
        this.descriptionText.setTag(null);
        this.detailText = (androidx.appcompat.widget.AppCompatTextView) bindings[5];
        this.detailText.setTag(null);
        this.primaryButton.setTag(null);
        this.scrollView.setTag(null);
        this.secondaryButton.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new app.client.core.databinding.callback.ClickWrapper(this, 1);
        mCallback0 = new app.client.core.databinding.callback.ClickWrapper(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the full-rebind bit: it passes the 0x5 test for the promo views and the
                // 0x4 test for the click listeners.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setPromo(@Nullable app.home.profile.inbox.PremierPromoBody Promo) {
        this.mPromo = Promo;
        synchronized(this) {
            // Example: a new promo on its own gives dirty 0x1. 0x1 & 0x5 is nonzero, so the texts,
            // image and button state are rebound, while 0x1 & 0x4 = 0 leaves the listeners
            // untouched.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Override
    public void setViewModel(@Nullable com.lanvetro.app.home.profile.inbox.message.MessageViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // No check in executeBindings tests 0x2; the view model is read only when a button is
            // clicked, so replacing it needs no view update.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(27);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void onPositionClicked(int sourceId, @Nullable android.view.View callbackArg_0) {

        // The cases match the ids given to the two ClickWrapper instances, 1 and 2; any other id
        // does nothing.
        switch(sourceId) {
            case 1: {
                // viewModel != null
                com.lanvetro.app.home.profile.inbox.message.MessageViewModel viewModelJavaLangObjectNull = mViewModel;
                // viewModel
                com.lanvetro.app.home.profile.inbox.message.MessageViewModel viewModel = this.mViewModel;

                boolean viewModelJavaLangObjectNull_1 = false;

                // A null view model makes the click a no-op.
                viewModelJavaLangObjectNull_1 = (viewModelJavaLangObjectNull) != (null);
                if (viewModelJavaLangObjectNull_1) {


                    viewModel.navigateToHomeFlagged();
                }
                break;
            }
            case 2: {
                // viewModel != null
                com.lanvetro.app.home.profile.inbox.message.MessageViewModel viewModelJavaLangObjectNull_2 = mViewModel;
                // viewModel
                com.lanvetro.app.home.profile.inbox.message.MessageViewModel viewModel = this.mViewModel;

                boolean viewModelJavaLangObjectNull_3 = false;

                // Same null guard as case 1; with no view model the secondary click does nothing.
                viewModelJavaLangObjectNull_3 = (viewModelJavaLangObjectNull_2) != (null);
                if (viewModelJavaLangObjectNull_3) {


                    viewModel.openHomeScreen();
                }
                break;
            }
        }
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear under the lock before touching any view, so a setter that runs
            // during the bind triggers another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String promoCtaTextWithTrailing = null;
        boolean promoIsCtaEnabled = false;
        int colorSecondaryButton = 0;
        java.lang.String promoFeaturedImage = null;
        java.lang.String promoImageDetailsText = null;
        java.lang.StringBuilder promoCtaText = null;
        app.home.profile.inbox.PremierPromoBody promo = this.mPromo;
        java.lang.String promoPrice = null;
        java.lang.String promoHeaderText = null;

        // Runs for a new promo or a full invalidate. With a null promo every value keeps its
        // default: null texts and image, and a disabled CTA.
        if ((dirtyFlags & 0x5L) != 0) {


            if (promo != null) {
                // read promo.getCtaText(context): the button label
                promoCtaTextWithTrailing = promo.getCtaText(getRoot().getContext());
                // read promo.premierBodyText: the body paragraphs
                promoCtaText = promo.getPremierBodyText();
                // read promo.getTitle(context): the title, with placeholders resolved
                promoPrice = promo.getTitle(getRoot().getContext());
                // read promo.getLine2(context)
                promoImageDetailsText = promo.getLine2(getRoot().getContext());
                // read promo.canApplyPremier
                promoIsCtaEnabled = promo.canApplyPremier();
                // read promo.image
                promoFeaturedImage = promo.getImage();
                // read promo.line1
                promoHeaderText = promo.getLine1();
            }
            if((dirtyFlags & 0x5L) != 0) {
                if(promoIsCtaEnabled) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }


                // tint of the CTA button depends on whether the CTA is enabled
                colorSecondaryButton = ViewDataBinding.getColorFromResource(primaryButton, promoIsCtaEnabled ? R.color.secondaryButton : R.color.disabledButtonBackground);
        }
        // Example: if canApplyPremier() is false, or there is no promo, the button is disabled and
        // tinted with disabledButtonBackground; if it is true, the button is enabled and tinted
        // with secondaryButton.
        if ((dirtyFlags & 0x5L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, promoPrice);
            com.lanvetro.app.utils.GlideImageView.loadUrl(this.image, promoFeaturedImage);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.priceText, promoHeaderText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.descriptionText, promoImageDetailsText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.detailText, promoCtaText);
            this.primaryButton.setEnabled(promoIsCtaEnabled);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.primaryButton, promoCtaTextWithTrailing);
            // setBackgroundTintList exists only from API 21, so older devices keep the button's
            // default background.
            if (ViewDataBinding.getBuildSdkInt() >= 21) {
                this.primaryButton.setBackgroundTintList(androidx.databinding.adapters.Converters.convertColorToColorStateList(colorSecondaryButton));
            }
        }
        // Listeners are set only on a full invalidate, which the constructor triggers.
        if ((dirtyFlags & 0x4L) != 0) {

            this.primaryButton.setOnClickListener(mCallback1);
            this.secondaryButton.setOnClickListener(mCallback0);
        }
    }
}
