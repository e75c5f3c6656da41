/*
 * Declares typed views for a leaderboard layout, including an included app-bar binding, a list, an
 * empty-state text and a zero-state view. It also declares two variables, title and customer. Both
 * setters are abstract, so storing the values in mTitle and mCustomer and refreshing the views is
 * left to the implementing subclass. Until then both fields stay null.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvetro.app.views.ZeroStateView;
import com.lanvetro.mobile.service.retro.model.pedometer.LeaderBoardCustomer;

public abstract class LeaderBoardBinding extends ViewDataBinding {
  public LeaderBoardCustomer mCustomer;

  public String mTitle;

  /**
   * A binding for an included layout rather than a view, so the header's views are reached through
   * includedHeader's own fields.
   */
  @NonNull
  public final AppBarBinding includedHeader;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final View divider;

  @NonNull
  public final AppCompatTextView rankText;

  @NonNull
  public final AppCompatTextView nameText;

  @NonNull
  public final AppCompatTextView scoreText;

  @NonNull
  public final AppCompatTextView stepsText;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final AppCompatTextView emptyText;

  @NonNull
  public final LinearLayout buttonContainer;

  @NonNull
  public final AppCompatTextView positionText;

  /**
   * Not necessarily the same object as the binding's root, which the constructor passes separately
   * to ViewDataBinding.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final AppCompatTextView avatarText;

  @NonNull
  public final AppCompatTextView valueText;

  @NonNull
  public final View spacer;

  @NonNull
  public final AppCompatTextView headerText;

  @NonNull
  public final ZeroStateView zeroState;

  /**
   * Forwards the component, root and local field count to ViewDataBinding, then keeps the included
   * binding and 16 views as given, with no null checks.
   */
  public LeaderBoardBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarBinding includedHeader, AppCompatTextView titleText, View divider,
      AppCompatTextView rankText, AppCompatTextView nameText, AppCompatTextView scoreText,
      AppCompatTextView stepsText, RecyclerView recyclerView, AppCompatTextView emptyText,
      LinearLayout buttonContainer, AppCompatTextView positionText, ConstraintLayout rootLayout,
      AppCompatTextView avatarText, AppCompatTextView valueText, View spacer,
      AppCompatTextView headerText, ZeroStateView zeroState) {
    super(_bindingComponent, _root, _localFieldCount);
    this.includedHeader = includedHeader;
    this.titleText = titleText;
    this.divider = divider;
    this.rankText = rankText;
    this.nameText = nameText;
    this.scoreText = scoreText;
    this.stepsText = stepsText;
    this.recyclerView = recyclerView;
    this.emptyText = emptyText;
    this.buttonContainer = buttonContainer;
    this.positionText = positionText;
    this.rootLayout = rootLayout;
    this.avatarText = avatarText;
    this.valueText = valueText;
    this.spacer = spacer;
    this.headerText = headerText;
    this.zeroState = zeroState;
  }

  public abstract void setTitle(@Nullable String title);

  /**
   * Takes null, so a subclass must handle a missing customer when filling the rank, name and score
   * views.
   */
  public abstract void setCustomer(@Nullable LeaderBoardCustomer customer);
}
