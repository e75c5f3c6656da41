/*
 * Holds the icon and text views of the item_story layout. It inflates that layout through
 * ViewDataBinding, and the default data-binding component is used when no component is given.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanvetro.coast.R;

public abstract class StoryItemBinding extends ViewDataBinding {
    @NonNull
    public final AppCompatImageView icon;
    @NonNull
    public final TextView text;

    public StoryItemBinding(Object obj, View view, int i, AppCompatImageView appCompatImageView, TextView textView) {
        super(obj, view, i);
        this.icon = appCompatImageView;
        this.text = textView;
    }

    @NonNull
    public static StoryItemBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // Delegates with the default component from DataBindingUtil.
        return inflateInternal(layoutInflater, viewGroup, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static StoryItemBinding inflateInternal(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent, @Nullable Object component) {
        // The cast depends on the data-binding mapper returning this class for item_story.
        return (StoryItemBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.item_story, viewGroup, attachToParent, component);
    }
}
