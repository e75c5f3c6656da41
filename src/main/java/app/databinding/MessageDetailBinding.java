/*
 * Binds a MessageViewModel's message to a scrolling detail screen with a title, an image, a body
 * and two buttons. setViewModel stores the model, sets bit 0x1 and requests a rebind, while
 * invalidateAll sets 0x2. executeBindings then reads the message through the model and sets texts,
 * the image URL and three visibilities. Clicks go through two ClickWrapper listeners built with
 * positions 1 and 2, which call onPositionClicked and from there the current view model.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.client.core.databinding.callback.ClickWrapper;
import com.lanvetro.app.home.profile.inbox.message.MessageViewModel;
import com.lanvetro.app.utils.GlideImageView;
import com.lanvetro.app.views.LanvetroButton;
import com.lanvetro.mobile.service.retro.model.inbox.Message;

public class MessageDetailBinding extends MessageFragmentBinding implements ClickWrapper.ClickListener {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds = null;
    public final AppCompatTextView titleView;
    public final GlideImageView imageView;
    public final AppCompatTextView bodyView;
    /**
     * Both listeners are final and created once in the constructor, so they stay the same objects
     * across rebinds.
     */
    public final View.OnClickListener primaryClickListener;
    public final View.OnClickListener secondaryClickListener;
    public long dirtyFlags = -1;

    public MessageDetailBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public void setViewModel(MessageViewModel viewModel) {
        // The model is stored before the bit is set, so the pass requested below sees it.
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(27);
        super.requestRebind();
    }

    // Position 1 is the primary button, position 2 the secondary (share) button.
    @Override
    public final void onPositionClicked(int position, View view) {
        boolean viewModelNotNull = false;
        // Positions other than 1 and 2 match no case and do nothing.
        switch (position) {
            case 1:
                // The model is read at click time, so a click after setViewModel reaches the new
                // model; with no model the click is ignored.
                MessageViewModel viewModelPrimary = viewModel;

                viewModelNotNull = viewModelPrimary != null;
                if (viewModelNotNull) {
                    viewModelPrimary.primaryCtaPressed();
                }

                break;
            case 2:
                MessageViewModel viewModelSecondary = viewModel;
                viewModelNotNull = viewModelSecondary != null;
                if (viewModelNotNull) {
                    viewModelSecondary.publishShareUrl();
                }

                break;
        }
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        Message message;
        String body;
        String primaryBtnText;
        String imageUrl;
        String messageImageUrl;
        MessageViewModel viewModel;
        boolean hasShareUrl;
        int imageGone;
        int secButtonVisibilty;
        String title;
        boolean gone;
        int primaryBtnVisibility;

        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        viewModel = this.viewModel;
        // Everything starts null, false or 0, so a null model or a null message gives null texts,
        // and the checks below then hide the image and both buttons.
        message = null;
        body = null;
        primaryBtnText = null;
        imageUrl = null;
        messageImageUrl = null;
        hasShareUrl = false;
        imageGone = 0;
        title = null;
        secButtonVisibilty = 0;
        gone = false;
        primaryBtnVisibility = 0;

        long dirtyViewModelFlag = (dirtyFlags & 0x3L);

        if (dirtyViewModelFlag != 0L) {
            if (viewModel != null) {
                message = viewModel.getMessage();
            }
            if (message != null) {
                body = message.getBody();
                primaryBtnText = message.getPrimaryButtonText(getRoot().getContext());
                imageUrl = message.imageUrl();
                hasShareUrl = message.hasShareUrl();
                // gone holds hasCategory(); the primary button is shown below when it is true and
                // set to GONE when it is false.
                gone = message.hasCategory();
                messageImageUrl = message.imageUrl();
                title = message.getTitle();
            }
            if (dirtyViewModelFlag != 0L) {
                if (hasShareUrl) {
                    dirtyFlags |= 0x20L;
                } else {
                    dirtyFlags |= 0x10L;
                }
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (gone) {
                    dirtyFlags |= 0x80L;
                } else {
                    dirtyFlags |= 0x40L;
                }
            }
            // Example: a message with a share URL and no category makes the secondary button
            // VISIBLE and the primary button GONE.
            secButtonVisibilty = hasShareUrl ? View.VISIBLE : View.GONE;
            primaryBtnVisibility = gone ? View.VISIBLE : View.GONE;
            // imageUrl and messageImageUrl both come from message.imageUrl(). The latter only
            // decides visibility, and a null URL hides the image view.
            boolean isImageGone = (messageImageUrl == null);
            if ((dirtyFlags & 0x3L) != 0) {
                if (isImageGone) {
                    dirtyFlags |= 0x8L;
                } else {
                    dirtyFlags |= 0x4L;
                }
            }
            imageGone = isImageGone ? View.GONE : View.VISIBLE;
        }

        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.titleView, title);
            this.imageView.setVisibility(imageGone);
            GlideImageView.loadUrl(this.imageView, imageUrl);
            TextViewBindingAdapter.setText(this.bodyView, body);
            TextViewBindingAdapter.setText(this.primaryButton, primaryBtnText);
            this.primaryButton.setVisibility(primaryBtnVisibility);
            this.secondaryButton.setVisibility(secButtonVisibilty);
        }
        // Only an invalidate-all pass (bit 0x2) attaches the listeners, while setViewModel alone
        // sets 0x1 and leaves them in place. This works because the listeners are final and read
        // the model at click time.
        if ((dirtyFlags & 0x2L) != 0L) {
            this.primaryButton.setOnClickListener(primaryClickListener);
            this.secondaryButton.setOnClickListener(secondaryClickListener);
        }


    }

    public MessageDetailBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (LanvetroButton) bindings[4]
                , (ScrollView) bindings[0]
                , (LanvetroButton) bindings[5]
        );
        // The title, image and body views at slots 1 to 3 are held here, while the scroll view and
        // both buttons at slots 0, 4 and 5 go to the base.
        this.titleView = (AppCompatTextView) bindings[1];
        this.titleView.setTag(null);
        this.imageView = (GlideImageView) bindings[2];
        this.imageView.setTag(null);
        this.bodyView = (AppCompatTextView) bindings[3];
        this.bodyView.setTag(null);
        // With sViewsWithIds null, every slot was found by tag, so all six tags are cleared.
        this.primaryButton.setTag(null);
        this.scrollView.setTag(null);
        this.secondaryButton.setTag(null);
        setRootTag(root);
        // The wrappers pass 1 or 2 back to onPositionClicked, matching its switch. They are
        // created before invalidateAll, which queues the pass that attaches them.
        primaryClickListener = new ClickWrapper(this, 1);
        secondaryClickListener = new ClickWrapper(this, 2);
        invalidateAll();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

}
