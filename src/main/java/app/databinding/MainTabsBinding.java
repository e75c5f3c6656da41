/*
 * Abstract data-binding class for a tabbed screen: an app bar, a bottom-navigation header, top and
 * bottom content banners, a scroll view, a recycler list, a zero-state view and a tab layout. It
 * declares no variables and no inflate helpers, and the constructor only stores the view
 * references a subclass passes in.
 */
package app.databinding;

import android.view.View;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvetro.app.views.ZeroStateView;
import com.lanvetro.app.views.contentslot.ContentAssetView;
import com.google.android.material.tabs.TabLayout;

public abstract class MainTabsBinding extends ViewDataBinding {

    public final AppBarBinding toolbar;
    public final BottomNavBinding header;
    public final ContentAssetView topBanner;
    public final NestedScrollView scrollView;
    public final RecyclerView recyclerView;
    public final ContentAssetView bottomBanner;
    public final ZeroStateView zeroState;
    public final TabLayout tabLayout;

    /**
     * toolbar and header are bindings of included layouts, not plain views, so their child views
     * are reached through them.
     */
    public MainTabsBinding(Object bindingComponent, View root, int localFieldCount, AppBarBinding toolbar,
        BottomNavBinding header, ContentAssetView topBanner, NestedScrollView scrollView,
        RecyclerView recyclerView, ContentAssetView bottomBanner, ZeroStateView zeroState,
        TabLayout tabLayout) {
        super(bindingComponent, root, localFieldCount);
        this.toolbar = toolbar;
        this.header = header;
        this.topBanner = topBanner;
        this.scrollView = scrollView;
        this.recyclerView = recyclerView;
        this.bottomBanner = bottomBanner;
        this.zeroState = zeroState;
        this.tabLayout = tabLayout;
    }
}
