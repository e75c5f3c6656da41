/*
 * Declares the data-binding contract for the stories item. Subclasses receive the slider and the
 * two padding views through the constructor and must implement setCallback and setStories. The
 * getters only return the protected fields, so a value appears there only once a subclass's setter
 * stores it. inflate hands item_asset_stories and the default binding component to
 * ViewDataBinding.inflateInternal, and the data-binding library picks the concrete class.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvetro.app.zalmelin.models.ContentAssetStories;
import com.lanvetro.coast.R;

import app.zalmelin.ContentAssetListener;

/**
 * Binding for item_asset_stories: the story slider between a top and a bottom padding view, plus
 * the stories it shows and the listener for their taps.
 */
public abstract class StoriesBindingBase extends ViewDataBinding {
    public final View bottomPaddingView;
    public final RecyclerView storySlider;
    public final View topPaddingView;
    protected ContentAssetListener callback;
    protected ContentAssetStories stories;

    public StoriesBindingBase(Object obj, View view, int i, View bottomPaddingView, RecyclerView storySlider,
                              View topPaddingView) {
        // obj, view and i go unchanged to ViewDataBinding, which takes them as the binding
        // component, the root view and the count of observed local fields.
        super(obj, view, i);
        this.bottomPaddingView = bottomPaddingView;
        this.storySlider = storySlider;
        this.topPaddingView = topPaddingView;
    }

    public ContentAssetListener getCallback() {
        return callback;
    }

    public abstract void setCallback(ContentAssetListener callback);

    public ContentAssetStories getStories() {
        return stories;
    }

    public abstract void setStories(ContentAssetStories stories);

    /**
     * z decides whether the inflated root is attached to viewGroup, as it does in
     * LayoutInflater.inflate.
     */
    public static StoriesBindingBase inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        return ViewDataBinding.inflateInternal(layoutInflater, R.layout.item_asset_stories, viewGroup, z,
                DataBindingUtil.getDefaultComponent());
    }
}
