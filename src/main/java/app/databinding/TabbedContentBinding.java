/*
 * Abstract data binding that holds a tabbed content layout: a tab layout, an item list, a frame
 * container, a content slot view, an action button, two layouts and an included
 * RelativeRootBinding. It only stores the views its subclass constructor passes in. It declares no
 * model variable.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvetro.app.views.LanvetroButton;
import com.lanvetro.app.views.contentslot.ContentAssetView;
import com.google.android.material.tabs.TabLayout;

public abstract class TabbedContentBinding extends ViewDataBinding {
    public final LanvetroButton actionButton;
    public final ContentAssetView contentAsset;
    public final FrameLayout frameContainer;
    public final RecyclerView itemsList;
    public final RelativeLayout rootLayout;
    public final RelativeRootBinding rootBinding;
    public final LinearLayout contentLayout;
    public final TabLayout tabLayout;

    /**
     * Parameters map by position: the RelativeRootBinding becomes rootBinding, the LinearLayout
     * becomes contentLayout and the RelativeLayout becomes rootLayout.
     */
    public TabbedContentBinding(Object obj, View view, int i, RelativeRootBinding relativeRootBinding, LanvetroButton lanvetroButton, ContentAssetView contentAssetView, FrameLayout frameLayout, LinearLayout linearLayout, RecyclerView recyclerView, RelativeLayout relativeLayout, TabLayout tabLayout) {
        super(obj, view, i);
        this.rootBinding = relativeRootBinding;
        this.actionButton = lanvetroButton;
        this.contentAsset = contentAssetView;
        this.frameContainer = frameLayout;
        this.contentLayout = linearLayout;
        this.itemsList = recyclerView;
        this.rootLayout = relativeLayout;
        this.tabLayout = tabLayout;
    }
}
