/*
 * Binds the checkout activity layout without data binding: inflate builds the view tree and bind
 * looks up twelve required child views by id, storing them with the root in final fields. bind
 * walks the ids in a fixed order, records each id before its lookup, and leaves a labelled block
 * at the first null, so the error names exactly that id. Only a complete lookup reaches the
 * constructor, and any missing view ends in a NullPointerException rather than a partly filled
 * binding.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;

import com.lanvetro.app.checkout.views.breadcrumbs.Breadcrumb;
import com.lanvetro.app.views.ZeroStateView;
import com.lanvetro.coast.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;

public final class CheckoutBinding {
  /**
   * The root passed to bind, returned unchanged by getRoot.
   */
  public final CoordinatorLayout rootView;

  public final AppBarLayout appBar;

  public final LinearLayout breadcrumbs;

  public final Breadcrumb checkoutConfirmationBreadcrumb;

  public final Breadcrumb checkoutDeliveryBreadcrumb;

  public final Breadcrumb checkoutPaymentBreadcrumb;

  public final NestedScrollView checkoutScroll;

  public final ZeroStateView checkoutZeroStateView;

  public final View deliveryDash;

  public final FrameLayout mainContainer;

  public final View paymentDash;

  public final MaterialToolbar toolbar;

  /**
   * A plain WebView, found and stored like the other views; nothing here configures it.
   */
  public final WebView worldpaywebview;

  /**
   * Public, but only bind guarantees that every argument is non-null.
   */
  public CheckoutBinding(CoordinatorLayout rootView, AppBarLayout appBar,
      LinearLayout breadcrumbs, Breadcrumb checkoutConfirmationBreadcrumb,
      Breadcrumb checkoutDeliveryBreadcrumb, Breadcrumb checkoutPaymentBreadcrumb,
      NestedScrollView checkoutScroll, ZeroStateView checkoutZeroStateView,
      View deliveryDash, FrameLayout mainContainer, View paymentDash,
      MaterialToolbar toolbar, WebView worldpaywebview) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.breadcrumbs = breadcrumbs;
    this.checkoutConfirmationBreadcrumb = checkoutConfirmationBreadcrumb;
    this.checkoutDeliveryBreadcrumb = checkoutDeliveryBreadcrumb;
    this.checkoutPaymentBreadcrumb = checkoutPaymentBreadcrumb;
    this.checkoutScroll = checkoutScroll;
    this.checkoutZeroStateView = checkoutZeroStateView;
    this.deliveryDash = deliveryDash;
    this.mainContainer = mainContainer;
    this.paymentDash = paymentDash;
    this.toolbar = toolbar;
    this.worldpaywebview = worldpaywebview;
  }

  public CoordinatorLayout getRoot() {
    return rootView;
  }

  public static CheckoutBinding inflate(LayoutInflater inflater) {
    // With no parent, the root is inflated without parent layout params and stays detached.
    return inflate(inflater, null, false);
  }

  public static CheckoutBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false even when attaching is requested, because attaching here would
    // return the parent instead of the layout root; addView then attaches the root.
    View root = inflater.inflate(R.layout.activity_checkout, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    // A missing view makes this throw, so callers get either a full binding or an exception.
    return bind(root);
  }

  public static CheckoutBinding bind(View rootView) {
    // id holds the last looked-up view id so a missing one can be reported
    int id;
    // The label lets each failed lookup jump past the return straight to error reporting.
    missingId: {
      id = R.id.app_bar;
      // findViewById searches rootView and all its descendants.
      AppBarLayout appBar = rootView.findViewById(id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.breadcrumbs;
      LinearLayout breadcrumbs = rootView.findViewById(id);
      if (breadcrumbs == null) {
        break missingId;
      }

      id = R.id.checkout_confirmation_breadcrumb;
      Breadcrumb checkoutConfirmationBreadcrumb = rootView.findViewById(id);
      if (checkoutConfirmationBreadcrumb == null) {
        break missingId;
      }

      id = R.id.checkout_delivery_breadcrumb;
      Breadcrumb checkoutDeliveryBreadcrumb = rootView.findViewById(id);
      if (checkoutDeliveryBreadcrumb == null) {
        break missingId;
      }

      id = R.id.checkout_payment_breadcrumb;
      Breadcrumb checkoutPaymentBreadcrumb = rootView.findViewById(id);
      if (checkoutPaymentBreadcrumb == null) {
        break missingId;
      }

      id = R.id.checkout_scroll;
      NestedScrollView checkoutScroll = rootView.findViewById(id);
      if (checkoutScroll == null) {
        break missingId;
      }

      id = R.id.checkout_zero_state_view;
      ZeroStateView checkoutZeroStateView = rootView.findViewById(id);
      if (checkoutZeroStateView == null) {
        break missingId;
      }

      id = R.id.delivery_dash;
      View deliveryDash = rootView.findViewById(id);
      if (deliveryDash == null) {
        break missingId;
      }

      id = R.id.main_container;
      FrameLayout mainContainer = rootView.findViewById(id);
      if (mainContainer == null) {
        break missingId;
      }

      id = R.id.payment_dash;
      View paymentDash = rootView.findViewById(id);
      if (paymentDash == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.worldpaywebview;
      WebView worldpaywebview = rootView.findViewById(id);
      if (worldpaywebview == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a CoordinatorLayout.
      return new CheckoutBinding((CoordinatorLayout) rootView, appBar, breadcrumbs,
          checkoutConfirmationBreadcrumb, checkoutDeliveryBreadcrumb, checkoutPaymentBreadcrumb,
          checkoutScroll, checkoutZeroStateView, deliveryDash, mainContainer, paymentDash, toolbar,
          worldpaywebview);
    }
    // id still holds the value set just before the failed lookup; for example, if app_bar and
    // breadcrumbs are found but checkout_confirmation_breadcrumb is not, the message names
    // checkout_confirmation_breadcrumb.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
