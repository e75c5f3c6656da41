// Stands in for androidx.databinding.DataBinderMapper of the databinding-runtime AAR (not on Maven Central):
// maps a layout id to the binding class generated for it.
package androidx.databinding;

import android.view.View;

import java.util.Collections;
import java.util.List;

public abstract class DataBinderMapper {
    /** The binding of a layout whose root is view, or null when this mapper does not know layoutId. */
    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId);

    /** The binding of a layout with several roots (a merge layout), or null when unknown. */
    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] view, int layoutId);

    /** The mappers of the libraries this module depends on. */
    public List<DataBinderMapper> collectDependencies() {
        return Collections.emptyList();
    }
}
