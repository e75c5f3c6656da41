/*
 * Abstract binding for a pedometer item layout that holds seventeen final view references: a
 * content asset view, icons, title, subtitle and value texts, a section, a row, a footer and a
 * progress bar. It has no bound variables of its own. Callers create it through the static inflate
 * methods, which inflate the item_pedometer layout and return the binding the data binding runtime
 * creates for it.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanvetro.app.views.contentslot.ContentAssetView;
import com.lanvetro.coast.R;

public abstract class ItemPedometerBinding extends ViewDataBinding {

    public final ConstraintLayout rootLayout;
    public final ContentAssetView contentAssetView;
    public final AppCompatImageView iconOne;
    public final AppCompatImageView iconTwo;
    public final AppCompatTextView titleView;
    public final AppCompatTextView subtitleView;
    public final AppCompatTextView valueView;
    public final ConstraintLayout sectionLayout;
    public final AppCompatImageView sectionIconOne;
    public final AppCompatImageView sectionIconTwo;
    public final AppCompatTextView sectionTitleView;
    public final ConstraintLayout rowLayout;
    public final AppCompatTextView rowTitleView;
    public final AppCompatTextView rowValueView;
    public final ConstraintLayout footerLayout;
    public final AppCompatTextView footerTextView;
    public final ProgressBar progressBar;

    public ItemPedometerBinding(Object bindingComponent, View root, int localFieldCount, ConstraintLayout rootLayout, ContentAssetView contentAssetView, AppCompatImageView iconOne, AppCompatImageView iconTwo, AppCompatTextView titleView, AppCompatTextView subtitleView, AppCompatTextView valueView, ConstraintLayout sectionLayout, AppCompatImageView sectionIconOne, AppCompatImageView sectionIconTwo, AppCompatTextView sectionTitleView, ConstraintLayout rowLayout, AppCompatTextView rowTitleView, AppCompatTextView rowValueView, ConstraintLayout footerLayout, AppCompatTextView footerTextView, ProgressBar progressBar) {
        // localFieldCount is passed on to ViewDataBinding, and each view argument is stored as
        // given with no null check.
        super(bindingComponent, root, localFieldCount);
        this.rootLayout = rootLayout;
        this.contentAssetView = contentAssetView;
        this.iconOne = iconOne;
        this.iconTwo = iconTwo;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.valueView = valueView;
        this.sectionLayout = sectionLayout;
        this.sectionIconOne = sectionIconOne;
        this.sectionIconTwo = sectionIconTwo;
        this.sectionTitleView = sectionTitleView;
        this.rowLayout = rowLayout;
        this.rowTitleView = rowTitleView;
        this.rowValueView = rowValueView;
        this.footerLayout = footerLayout;
        this.footerTextView = footerTextView;
        this.progressBar = progressBar;
    }

    public static ItemPedometerBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Convenience overload that supplies DataBindingUtil's default component, so binding
        // adapters resolve as they would for any layout inflated without an explicit component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemPedometerBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        // root and attachToRoot pass through unchanged with the usual LayoutInflater meaning, so
        // with attachToRoot true the new view is added to root.
        return inflateInternal(inflater, R.layout.item_pedometer, root, attachToRoot, component);
    }

}
