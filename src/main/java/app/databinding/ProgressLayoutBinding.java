package app.databinding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;

import com.lanvetro.coast.R;

/**
 * View binding of progress_layout, the loading spinner the Premier views include. The root is
 * exposed through getRoot().
 */
public final class ProgressLayoutBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ProgressBar progress;

  public ProgressLayoutBinding(@NonNull View rootView, @NonNull ProgressBar progress) {
    this.rootView = rootView;
    this.progress = progress;
  }

  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ProgressLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.progress;
      // findViewById also matches the root itself, so the root may be the spinner.
      ProgressBar progress = rootView.findViewById(id);
      if (progress == null) {
        break missingId;
      }

      return new ProgressLayoutBinding(rootView, progress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
