/*
 * Holds a root view and its logo image. Instances come from bind, which finds the logo by id and
 * throws a NullPointerException naming the resource if it is missing.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.lanvetro.coast.R;

public final class ToolbarBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final AppCompatImageView logo;

  /**
   * The constructor does no lookup, unlike bind, so a caller passing views directly supplies a
   * logo without any check that it sits under rootView.
   */
  public ToolbarBinding(@NonNull View rootView, @NonNull AppCompatImageView logo) {
    this.rootView = rootView;
    this.logo = logo;
  }

  @NonNull
  public static ToolbarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.logo;
      AppCompatImageView logo = rootView.findViewById(id);
      if (logo == null) {
        break missingId;
      }

      return new ToolbarBinding(rootView, logo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
