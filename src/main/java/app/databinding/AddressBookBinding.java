/*
 * Binds the address book screen layout to typed view fields, with no data binding expressions.
 * inflate builds the view tree from the layout and hands it to bind. bind looks up each required
 * child by id in a fixed order. It either returns a binding that holds them all or throws, naming
 * the first id it could not find. The app bar child is wrapped in its own nested AppBarBinding.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lanvetro.app.views.LanvetroButton;
import com.lanvetro.app.views.ZeroStateView;
import com.lanvetro.coast.R;

public final class AddressBookBinding {
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final LanvetroButton addNewAddressButton;

  @NonNull
  public final RelativeLayout addNewLayout;

  @NonNull
  public final ZeroStateView addressBookZeroState;

  @NonNull
  public final AppBarBinding appBar;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  public AddressBookBinding(@NonNull RelativeLayout rootView,
      @NonNull LanvetroButton addNewAddressButton, @NonNull RelativeLayout addNewLayout,
      @NonNull ZeroStateView addressBookZeroState, @NonNull AppBarBinding appBar,
      @NonNull RecyclerView recycler, @NonNull SwipeRefreshLayout swipeRefresh) {
    this.root = rootView;
    this.addNewAddressButton = addNewAddressButton;
    this.addNewLayout = addNewLayout;
    this.addressBookZeroState = addressBookZeroState;
    this.appBar = appBar;
    this.recycler = recycler;
    this.swipeRefresh = swipeRefresh;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static AddressBookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes the returned View the layout's own root rather than
    // the parent, and attaching is then done by hand. When attachToParent is true, parent must not
    // be null, since addView is called on it.
    View root = inflater.inflate(R.layout.fragment_profile_address_book, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddressBookBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.add_new_address_button;
      LanvetroButton addNewAddressButton = rootView.findViewById(id);
      if (addNewAddressButton == null) {
        break missingId;
      }

      id = R.id.add_new_layout;
      RelativeLayout addNewLayout = rootView.findViewById(id);
      if (addNewLayout == null) {
        break missingId;
      }

      id = R.id.address_book_zero_state_view;
      ZeroStateView addressBookZeroState = rootView.findViewById(id);
      if (addressBookZeroState == null) {
        break missingId;
      }

      id = R.id.app_bar;
      View appBar = rootView.findViewById(id);
      if (appBar == null) {
        break missingId;
      }
      // The included app bar is wrapped as a nested binding right after its view is found, before
      // the remaining children are checked.
      AppBarBinding binding_appBar = AppBarBinding.bind(appBar);

      id = R.id.recycler;
      RecyclerView recycler = rootView.findViewById(id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.swipe_refresh;
      SwipeRefreshLayout swipeRefresh = rootView.findViewById(id);
      if (swipeRefresh == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout, so bind only accepts a view tree whose root has that
      // type; any other root fails here with a ClassCastException.
      return new AddressBookBinding((RelativeLayout) rootView, addNewAddressButton, addNewLayout,
          addressBookZeroState, binding_appBar, recycler, swipeRefresh);
    }
    // id still holds the last id tried, which is the one that failed. getResourceName turns it
    // into a readable package:type/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
