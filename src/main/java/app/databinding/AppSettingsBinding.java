/*
 * Holds final references to every view of one data-bound layout and leaves view-model wiring to a
 * subclass. A subclass passes the binding component, root view and local field count straight to
 * ViewDataBinding, then supplies each view in the fixed constructor order. setViewModel is
 * abstract, so the subclass decides how mViewModel is filled and which views it rebinds. The
 * header field is itself a binding rather than a view, so its views are reached through it.
 * Nothing here reads or writes view state after construction.
 */
package app.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import com.lanvetro.app.home.profile.appsettings.AppSettingsViewModel;
import com.lanvetro.app.views.ZeroStateView;
import com.google.android.material.switchmaterial.SwitchMaterial;

public abstract class AppSettingsBinding extends ViewDataBinding {
  /**
   * Nested binding for an included app bar; its views and its pending-binding state belong to that
   * object, not to this class.
   */
  public final AppBarBinding header;

  public final ZeroStateView zeroStateView;

  public final NestedScrollView scrollView;

  /**
   * The two edit texts, the title and the toggle image are only stored here; no text, listener or
   * visibility is set, so any link between them comes from the subclass or the view model.
   */
  public final AppCompatEditText securityLoginPassword;

  public final AppCompatEditText securityLoginUsername;

  public final AppCompatTextView securityLoginTitle;

  public final AppCompatImageView securityLoginToggle;

  public final AppCompatSpinner appSettingsCountry;

  public final AppCompatTextView countryTitle;

  public final View divider;

  public final View divider2;

  public final Guideline guideline;

  public final AppCompatImageView arrowIcon;

  public final AppCompatTextView appSettingsTitle;

  public final AppCompatTextView appSettingsDescription;

  public final AppCompatTextView appSettingsTitleText;

  public final AppCompatImageView arrowIcon3;

  /**
   * appSettingsTitle3 is typed as a spinner, while appSettingsTitleText3 is the text view; keep
   * the two apart when changing either.
   */
  public final AppCompatSpinner appSettingsTitle3;

  public final AppCompatTextView appSettingsTitleText3;

  public final View divider3;

  /**
   * The four SwitchMaterial fields are only stored, so their checked state comes from whatever the
   * subclass binds.
   */
  public final SwitchMaterial emailOffers;

  public final SwitchMaterial emailTransactional;

  public final View divider4;

  public final RelativeLayout relDetails2;

  public final SwitchMaterial notifEmail;

  public final SwitchMaterial notifSms;

  public final AppCompatImageView arrowsTitle;

  public final View divider5;

  public final AppCompatSpinner titleSpinner;

  public final AppCompatTextView title;

  public final View divider6;

  /**
   * Public and mutable, unlike the view fields; it stays null until something assigns it, and
   * setViewModel is the declared way in.
   */
  public AppSettingsViewModel mViewModel;

  /**
   * Parameters are positional and must match the order a subclass passes its views in; swapping
   * two of the same type, such as the six plain View dividers, compiles but stores the wrong view.
   */
  public AppSettingsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarBinding header, ZeroStateView zeroStateView, NestedScrollView scrollView,
      AppCompatEditText securityLoginPassword, AppCompatEditText securityLoginUsername,
      AppCompatTextView securityLoginTitle, AppCompatImageView securityLoginToggle,
      AppCompatSpinner appSettingsCountry, AppCompatTextView countryTitle, View divider,
      View divider2, Guideline guideline, AppCompatImageView arrowIcon,
      AppCompatTextView appSettingsTitle, AppCompatTextView appSettingsDescription,
      AppCompatTextView appSettingsTitleText, AppCompatImageView arrowIcon3,
      AppCompatSpinner appSettingsTitle3, AppCompatTextView appSettingsTitleText3, View divider3,
      SwitchMaterial emailOffers, SwitchMaterial emailTransactional, View divider4,
      RelativeLayout relDetails2, SwitchMaterial notifEmail, SwitchMaterial notifSms,
      AppCompatImageView arrowsTitle, View divider5, AppCompatSpinner titleSpinner,
      AppCompatTextView title, View divider6) {
    // Java requires the super call first; the local field count sizes the set of observed fields
    // ViewDataBinding tracks for this binding.
    super(_bindingComponent, _root, _localFieldCount);
    this.header = header;
    this.zeroStateView = zeroStateView;
    this.scrollView = scrollView;
    this.securityLoginPassword = securityLoginPassword;
    this.securityLoginUsername = securityLoginUsername;
    this.securityLoginTitle = securityLoginTitle;
    this.securityLoginToggle = securityLoginToggle;
    this.appSettingsCountry = appSettingsCountry;
    this.countryTitle = countryTitle;
    this.divider = divider;
    this.divider2 = divider2;
    this.guideline = guideline;
    this.arrowIcon = arrowIcon;
    this.appSettingsTitle = appSettingsTitle;
    this.appSettingsDescription = appSettingsDescription;
    this.appSettingsTitleText = appSettingsTitleText;
    this.arrowIcon3 = arrowIcon3;
    this.appSettingsTitle3 = appSettingsTitle3;
    this.appSettingsTitleText3 = appSettingsTitleText3;
    this.divider3 = divider3;
    this.emailOffers = emailOffers;
    this.emailTransactional = emailTransactional;
    this.divider4 = divider4;
    this.relDetails2 = relDetails2;
    this.notifEmail = notifEmail;
    this.notifSms = notifSms;
    this.arrowsTitle = arrowsTitle;
    this.divider5 = divider5;
    this.titleSpinner = titleSpinner;
    this.title = title;
    this.divider6 = divider6;
  }

  /**
   * Abstract, so each concrete binding defines how a view model reaches its bound expressions.
   */
  public abstract void setViewModel(AppSettingsViewModel viewModel);
}
