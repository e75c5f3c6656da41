/*
 * Builds the inbox binding from the inflated layout and passes the MessageViewModel on to the
 * included regular-message binding. Bits in dirtyFlags record changes: 1 comes from the included
 * binding, 2 from setViewModel and 4 from invalidateAll. Each setter sets a bit and requests a
 * rebind. executeBindings takes and clears the bits under the lock, forwards the view model when
 * bit 2 or 4 is set, and always calls executeBindingsOn for the included binding.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

import com.lanvetro.app.home.profile.inbox.message.MessageViewModel;
import com.lanvetro.coast.R;

public class InboxFragmentBindingImpl extends InboxFragmentBinding {
  public static final ViewDataBinding.IncludedLayouts includes;
  public static final SparseIntArray viewIdMap;
  static {
    // There are six binding slots; slot 0, the root, includes view_regular_message, whose binding
    // lands in slot 3.
    includes = new ViewDataBinding.IncludedLayouts(6);
    includes.setIncludes(0, new String[]{"view_regular_message"}, new int[]{3}, new int[]{R.layout.view_regular_message});
    // Maps the IDs of views that are found without binding tags to the slot the constructor reads
    // for each.
    viewIdMap = new SparseIntArray();
    viewIdMap.put(R.id.app_bar, 1);
    viewIdMap.put(R.id.bottom_navigation, 2);
    viewIdMap.put(R.id.inbox_collection, 4);
    viewIdMap.put(R.id.message_container, 5);
  }

  public final RelativeLayout rootLayout;

  public long dirtyFlags = -1L;

  public InboxFragmentBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, includes, viewIdMap));
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (dirtyFlags != 0) return true; 
    }
    // Pending work in the included binding also makes this binding report pending.
    if (regularMessage.hasPendingBindings()) return true; 
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      dirtyFlags = 4L;
    }
    regularMessage.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return markRegularMessageDirty((MessageFragmentBinding) object, fieldId);
    }
    return false;
  }

  public final boolean markRegularMessageDirty(MessageFragmentBinding RegularMessage,
      int fieldId) {
    // Only field id 0, a change of the whole included binding, is tracked; any other id is ignored
    // and returns false.
    if (fieldId != 0) {
      return false;
    }
    synchronized (this) {
      dirtyFlags |= 1L;
    }
    return true;
  }

  @Override
  public void setViewModel(MessageViewModel viewModel) {
    this.viewModel = viewModel;
    synchronized (this) {
      dirtyFlags |= 2L;
    }
    notifyPropertyChanged(27);
    super.requestRebind();
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    synchronized (this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    com.lanvetro.app.home.profile.inbox.message.MessageViewModel viewModel = this.viewModel;

    if ((dirtyFlags & 0x6L) != 0) {
        this.regularMessage.setViewModel(viewModel);
    }
    ViewDataBinding.executeBindingsOn(regularMessage);
  }

  public InboxFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slots 1 and 2 hold plain views, each wrapped into its own binding, or null when absent. The
    // local field count of 1 covers the included binding registered just below.
    super(bindingComponent, root, 1, bindings[1] != null ? AppBarBinding.bind((View) bindings[1]) : null, bindings[2] != null ? BottomNavBinding.bind((View) bindings[2]) : null, (FragmentContainerView) bindings[4], (FrameLayout) bindings[5], (MessageFragmentBinding) bindings[3]);
    this.rootLayout = (RelativeLayout) bindings[0];
    this.rootLayout.setTag(null);
    setContainedBinding(this.regularMessage);
    setRootTag(root);
    invalidateAll();
  }

}
