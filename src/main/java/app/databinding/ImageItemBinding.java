/*
 * Binds a layout whose only view is an image view, so the root and image fields refer to the same
 * object.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.lanvetro.coast.R;

public final class ImageItemBinding {
  @NonNull
  public final AppCompatImageView rootView;

  @NonNull
  public final AppCompatImageView image;

  public ImageItemBinding(@NonNull AppCompatImageView rootView, @NonNull AppCompatImageView image) {
    this.rootView = rootView;
    this.image = image;
  }

  @NonNull
  public AppCompatImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the parent's layout parameters are applied, then adds the view
    // by hand. Passing attachToParent true with a null parent throws NullPointerException at
    // addView.
    View root = inflater.inflate(R.layout.item_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageItemBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other class fails this cast with ClassCastException.
    AppCompatImageView image = (AppCompatImageView) rootView;

    return new ImageItemBinding((AppCompatImageView) rootView, image);
  }
}
