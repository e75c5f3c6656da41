// Stands in for androidx.databinding.adapters.Converters of the databinding-adapters AAR (not on Maven Central):
// turns a colour int into the drawable or colour list a view attribute takes.
package androidx.databinding.adapters;

import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;

public class Converters {
    public static ColorDrawable convertColorToDrawable(int color) {
        return new ColorDrawable(color);
    }

    public static ColorStateList convertColorToColorStateList(int color) {
        return ColorStateList.valueOf(color);
    }
}
