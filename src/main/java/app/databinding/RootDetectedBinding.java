/*
 * Abstract data-binding base for the root-detected screen, holding its content asset view and the
 * activity given through the abstract setter.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.lanvetro.app.startup.RootDetectedActivity;
import com.lanvetro.app.views.contentslot.ContentAssetView;

public abstract class RootDetectedBinding extends ViewDataBinding  {

    @NonNull
    public final ContentAssetView contentAssetView;
    /**
     * Not final, and null until something assigns it.
     */
    public RootDetectedActivity rootDetectedActivity;

    public RootDetectedBinding(Object _bindingComponent, View _root, int _localFieldCount
            , ContentAssetView contentAssetView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.contentAssetView = contentAssetView;
    }


    public abstract void setRootDetectedActivity(@Nullable RootDetectedActivity rootDetectedActivity);
}
