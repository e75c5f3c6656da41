/*
 * Declares a header, a subtitle, four checkboxes and a footer as typed views, plus a nullable
 * Boolean selected variable whose setter a concrete subclass must supply.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.checkbox.MaterialCheckBox;

public abstract class CheckboxGroupBinding extends ViewDataBinding {
  /**
   * Public and mutable; it stays null until something stores a value.
   */
  public Boolean mSelected;

  @NonNull
  public final AppCompatTextView headerText;

  @NonNull
  public final AppCompatTextView subtitleText;

  @NonNull
  public final MaterialCheckBox firstCheckBox;

  @NonNull
  public final MaterialCheckBox secondCheckBox;

  @NonNull
  public final MaterialCheckBox thirdCheckBox;

  @NonNull
  public final MaterialCheckBox fourthCheckBox;

  @NonNull
  public final AppCompatTextView footerText;

  public CheckboxGroupBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView headerText, AppCompatTextView subtitleText,
      MaterialCheckBox firstCheckBox, MaterialCheckBox secondCheckBox,
      MaterialCheckBox thirdCheckBox, MaterialCheckBox fourthCheckBox,
      AppCompatTextView footerText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.headerText = headerText;
    this.subtitleText = subtitleText;
    this.firstCheckBox = firstCheckBox;
    this.secondCheckBox = secondCheckBox;
    this.thirdCheckBox = thirdCheckBox;
    this.fourthCheckBox = fourthCheckBox;
    this.footerText = footerText;
  }

  /**
   * Takes a boxed Boolean, so null is a valid third state distinct from false; what it does to the
   * checkboxes is left to the implementing subclass.
   */
  public abstract void setSelected(@Nullable Boolean selected);
}
