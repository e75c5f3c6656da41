/*
 * Abstract binding for the order details screen, exposing its header, status, totals, address,
 * list, refresh, progress and footer views, plus an included app bar, as one object. Two
 * variables, an OrderDetailsViewModel presenter and an Order, are declared through abstract
 * setters that a subclass implements. The class has no inflate methods or getters, so instances
 * come only from a subclass constructor.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.home.profile.orders.details.OrderDetailsViewModel;
import com.lanvetro.app.views.LanvetroButton;
import com.lanvetro.app.views.ZeroStateView;
import com.lanvetro.mobile.service.retro.model.order.Order;

public abstract class OrderBinding extends ViewDataBinding {
  /**
   * An AppBarBinding rather than a view. The included app bar layout is exposed as its own
   * binding, whose appBar and toolbar fields reach its views.
   */
  @NonNull
  public final AppBarBinding toolbar;

  @NonNull
  public final AppCompatImageView headerIcon;

  @NonNull
  public final AppCompatTextView headerTitle;

  @NonNull
  public final AppCompatImageView shareIcon;

  @NonNull
  public final AppCompatTextView orderNumber;

  @NonNull
  public final AppCompatTextView orderDate;

  @NonNull
  public final AppCompatImageView statusIcon;

  @NonNull
  public final AppCompatTextView statusText;

  @NonNull
  public final AppCompatTextView itemCount;

  @NonNull
  public final AppCompatTextView totalPrice;

  @NonNull
  public final AppCompatTextView deliveryText;

  @NonNull
  public final AppCompatTextView returnText;

  @NonNull
  public final AppCompatTextView helpText;

  @NonNull
  public final LanvetroButton cancelButton;

  @NonNull
  public final ZeroStateView emptyState;

  @NonNull
  public final AppCompatTextView addressName;

  @NonNull
  public final AppCompatTextView addressLine;

  @NonNull
  public final AppCompatTextView addressLine2;

  @NonNull
  public final AppCompatTextView emailText;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final AppCompatTextView errorText;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final AppCompatTextView footerText;

  @NonNull
  public final ConstraintLayout summaryLayout;

  @NonNull
  public final RecyclerView itemsList;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final LanvetroButton reorderButton;

  @NonNull
  public final AppCompatTextView reorderLabel;

  @NonNull
  public final LinearLayout footerLayout;

  @NonNull
  public final AppCompatTextView footerLabel;

  /**
   * Variable slots with no getters. Only the abstract setters are declared, so whether and how
   * these fields reach the views depends on the subclass.
   */
  public OrderDetailsViewModel mPresenter;

  public Order mOrder;

  /**
   * Takes 30 resolved views in a parameter order that a subclass must match exactly. Many
   * parameters share a type, such as AppCompatTextView, so swapping two of them still compiles but
   * binds the wrong view to a field.
   */
  public OrderBinding(@NonNull Object _bindingComponent, @NonNull View _root, int _localFieldCount,
      AppBarBinding toolbar, AppCompatImageView headerIcon, AppCompatTextView headerTitle,
      AppCompatImageView shareIcon, AppCompatTextView orderNumber, AppCompatTextView orderDate,
      AppCompatImageView statusIcon, AppCompatTextView statusText, AppCompatTextView itemCount,
      AppCompatTextView totalPrice, AppCompatTextView deliveryText, AppCompatTextView returnText,
      AppCompatTextView helpText, LanvetroButton cancelButton, ZeroStateView emptyState,
      AppCompatTextView addressName, AppCompatTextView addressLine, AppCompatTextView addressLine2,
      AppCompatTextView emailText, SwipeRefreshLayout refreshLayout, AppCompatTextView errorText,
      ProgressBar progressBar, AppCompatTextView footerText, ConstraintLayout summaryLayout,
      RecyclerView itemsList, NestedScrollView scrollView, LanvetroButton reorderButton,
      AppCompatTextView reorderLabel, LinearLayout footerLayout, AppCompatTextView footerLabel) {
    // The base constructor must run before any field is assigned; it receives the count of
    // observable fields to track.
    super(_bindingComponent, _root, _localFieldCount);
    this.toolbar = toolbar;
    this.headerIcon = headerIcon;
    this.headerTitle = headerTitle;
    this.shareIcon = shareIcon;
    this.orderNumber = orderNumber;
    this.orderDate = orderDate;
    this.statusIcon = statusIcon;
    this.statusText = statusText;
    this.itemCount = itemCount;
    this.totalPrice = totalPrice;
    this.deliveryText = deliveryText;
    this.returnText = returnText;
    this.helpText = helpText;
    this.cancelButton = cancelButton;
    this.emptyState = emptyState;
    this.addressName = addressName;
    this.addressLine = addressLine;
    this.addressLine2 = addressLine2;
    this.emailText = emailText;
    this.refreshLayout = refreshLayout;
    this.errorText = errorText;
    this.progressBar = progressBar;
    this.footerText = footerText;
    this.summaryLayout = summaryLayout;
    this.itemsList = itemsList;
    this.scrollView = scrollView;
    this.reorderButton = reorderButton;
    this.reorderLabel = reorderLabel;
    this.footerLayout = footerLayout;
    this.footerLabel = footerLabel;
  }

  /**
   * With no matching getters, code holding an OrderBinding can set the presenter and order but
   * reads them back only through the public m fields.
   */
  public abstract void setPresenter(@Nullable OrderDetailsViewModel presenter);

  public abstract void setOrder(@Nullable Order order);
}
