/*
 * Declares the inbox screen binding. It holds final references to the app-bar and
 * bottom-navigation bindings, the inbox-collection fragment container, a message frame and an
 * included regular-message binding, plus a MessageViewModel variable. Subclasses set that variable
 * through setViewModel and decide how it reaches the views.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

import com.lanvetro.app.home.profile.inbox.message.MessageViewModel;

public abstract class InboxFragmentBinding extends ViewDataBinding {
  /**
   * Not final, because setViewModel replaces it after construction.
   */
  public MessageViewModel viewModel;

  public final AppBarBinding appBar;

  public final BottomNavBinding bottomNavigation;

  public final FragmentContainerView inboxCollection;

  public final FrameLayout messageContainer;

  public final MessageFragmentBinding regularMessage;

  public InboxFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarBinding appBar, BottomNavBinding bottomNavigation,
      FragmentContainerView inboxCollection, FrameLayout messageContainer,
      MessageFragmentBinding regularMessage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBar = appBar;
    this.bottomNavigation = bottomNavigation;
    this.inboxCollection = inboxCollection;
    this.messageContainer = messageContainer;
    this.regularMessage = regularMessage;
  }

  public abstract void setViewModel(MessageViewModel viewModel);
}
