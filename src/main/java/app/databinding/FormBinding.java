/*
 * Holds final references to a form layout's views: a toolbar with back button and title, a search
 * container with icon, a list, an email field with its input layout and clear icon, a content
 * frame, and an actions row with a submit button. Nothing here binds data or adds listeners, and
 * it declares no view model or setter, so all behaviour lives in the subclass or the caller.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvetro.app.views.LanvetroButton;
import com.lanvetro.app.views.LanvetroValidationEditText;
import com.google.android.material.textfield.TextInputLayout;

public abstract class FormBinding extends ViewDataBinding {
  public final AppCompatImageButton backButton;

  public final AppCompatTextView titleText;

  public final RecyclerView recyclerView;

  public final RelativeLayout searchContainer;

  public final AppCompatImageView searchIcon;

  public final LinearLayout formContainer;

  public final RelativeLayout footerContainer;

  public final LanvetroValidationEditText emailField;

  public final TextInputLayout emailLayout;

  public final AppCompatImageView clearIcon;

  public final FrameLayout contentFrame;

  public final LinearLayout actionsLayout;

  public final LanvetroButton submitButton;

  public final Toolbar toolbar;

  /**
   * Views arrive in positional order; the two RelativeLayout and two LinearLayout parameters share
   * types, so a swapped pair compiles but stores the wrong view.
   */
  public FormBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageButton backButton, AppCompatTextView titleText, RecyclerView recyclerView,
      RelativeLayout searchContainer, AppCompatImageView searchIcon, LinearLayout formContainer,
      RelativeLayout footerContainer, LanvetroValidationEditText emailField,
      TextInputLayout emailLayout, AppCompatImageView clearIcon, FrameLayout contentFrame,
      LinearLayout actionsLayout, LanvetroButton submitButton, Toolbar toolbar) {
    // Passes the first three arguments to ViewDataBinding unchanged before any field is set.
    super(_bindingComponent, _root, _localFieldCount);
    this.backButton = backButton;
    this.titleText = titleText;
    this.recyclerView = recyclerView;
    this.searchContainer = searchContainer;
    this.searchIcon = searchIcon;
    this.formContainer = formContainer;
    this.footerContainer = footerContainer;
    this.emailField = emailField;
    this.emailLayout = emailLayout;
    this.clearIcon = clearIcon;
    this.contentFrame = contentFrame;
    this.actionsLayout = actionsLayout;
    this.submitButton = submitButton;
    this.toolbar = toolbar;
  }
}
