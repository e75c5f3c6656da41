/*
 * Exposes the views of the asset accordion row layout through a ViewDataBinding subclass: a header
 * with a chevron icon and a title, an expansion layout, and a nested RecyclerView list. Instances
 * come from the inflate overloads, which delegate to the data binding runtime. The three-argument
 * form supplies the default binding component and forwards to the four-argument form.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvetro.coast.R;
import com.github.florent37.expansionpanel.ExpansionHeader;
import com.github.florent37.expansionpanel.ExpansionLayout;

public abstract class AssetAccordionRowBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView list;

  @NonNull
  public final ExpansionHeader header;

  @NonNull
  public final ExpansionLayout expansionLayout;

  @NonNull
  public final ImageView chevronIcon;

  @NonNull
  public final AppCompatTextView title;

  /**
   * Receives views that a concrete subclass has already resolved and stores each in a final field.
   * _localFieldCount goes to the base class, which sizes its observable-field tracking from it.
   */
  public AssetAccordionRowBinding(@NonNull Object _bindingComponent, @NonNull View _root,
      int _localFieldCount, RecyclerView list, ExpansionHeader header,
      ExpansionLayout expansionLayout, ImageView chevronIcon, AppCompatTextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.list = list;
    this.header = header;
    this.expansionLayout = expansionLayout;
    this.chevronIcon = chevronIcon;
    this.title = title;
  }

  @NonNull
  public static AssetAccordionRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AssetAccordionRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates item_asset_accordion_row and builds the matching binding. When
    // attachToRoot is true, the inflated row is added to root.
    return ViewDataBinding.<AssetAccordionRowBinding>inflateInternal(inflater, R.layout.item_asset_accordion_row, root, attachToRoot, component);
  }
}
