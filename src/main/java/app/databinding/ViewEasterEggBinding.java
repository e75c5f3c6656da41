/*
 * Holds the snowfall view of the easter-egg layout as a data-binding class. inflate hands
 * view_easter_egg and the default binding component to ViewDataBinding.inflateInternal, which
 * returns the binding class the data-binding library maps to that layout.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.jetradarmobile.snowfall.SnowfallView;
import com.lanvetro.coast.R;

/** Binding of view_easter_egg: the snowfall view the EasterEggView starts when the device is shaken. */
public abstract class ViewEasterEggBinding extends ViewDataBinding {
    @NonNull
    public final SnowfallView snowfall;

    /**
     * localFieldCount tells ViewDataBinding how many observable variables the binding tracks.
     */
    protected ViewEasterEggBinding(Object bindingComponent, View root, int localFieldCount, SnowfallView snowfall) {
        super(bindingComponent, root, localFieldCount);
        this.snowfall = snowfall;
    }

    @NonNull
    public static ViewEasterEggBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.<ViewEasterEggBinding>inflateInternal(inflater, R.layout.view_easter_egg, root, attachToRoot,
                DataBindingUtil.getDefaultComponent());
    }
}
