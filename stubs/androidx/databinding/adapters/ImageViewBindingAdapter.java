// Stands in for androidx.databinding.adapters.ImageViewBindingAdapter of the databinding-adapters AAR (not on
// Maven Central).
package androidx.databinding.adapters;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class ImageViewBindingAdapter {
    public static void setImageDrawable(ImageView view, Drawable drawable) {
        view.setImageDrawable(drawable);
    }
}
