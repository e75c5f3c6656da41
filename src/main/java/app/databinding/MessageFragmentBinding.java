/*
 * Abstract data-binding class for a message screen with a scroll view and primary and secondary
 * buttons. It is driven by a MessageViewModel passed to the abstract setViewModel, and the
 * constructor only stores the views.
 */
package app.databinding;

import android.view.View;
import android.widget.ScrollView;

import androidx.databinding.ViewDataBinding;

import com.lanvetro.app.home.profile.inbox.message.MessageViewModel;
import com.lanvetro.app.views.LanvetroButton;

public abstract class MessageFragmentBinding extends ViewDataBinding {

    public final LanvetroButton primaryButton;
    public final ScrollView scrollView;
    public final LanvetroButton secondaryButton;
    public MessageViewModel viewModel;

    public MessageFragmentBinding(Object bindingComponent, View root, int localFieldCount, LanvetroButton primaryButton,
        ScrollView scrollView, LanvetroButton secondaryButton) {
        super(bindingComponent, root, localFieldCount);
        this.primaryButton = primaryButton;
        this.scrollView = scrollView;
        this.secondaryButton = secondaryButton;
    }

    /**
     * A subclass implements this setter and is expected to store the model in viewModel.
     */
    public abstract void setViewModel(MessageViewModel viewModel);
}
