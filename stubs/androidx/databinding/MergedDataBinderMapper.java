// Stands in for androidx.databinding.MergedDataBinderMapper of the databinding-runtime AAR (not on Maven
// Central): asks the mappers of the app and its libraries in turn; mappers named by class are loaded on first need.
package androidx.databinding;

import android.util.Log;
import android.view.View;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Unlike the library's MergedDataBinderMapper, this stub only maps a layout id to its binding: it
 * has no lookup of a layout id by view tag and no name for a BR id, so code that calls those finds
 * nothing here.
 */
public class MergedDataBinderMapper extends DataBinderMapper {
    private static final String TAG = "MergedDataBinderMapper";
    private final Set<Class<? extends DataBinderMapper>> mExistingMappers = new HashSet<>();
    private final List<DataBinderMapper> mMappers = new CopyOnWriteArrayList<>();
    private final List<String> mFeatureBindingMappers = new CopyOnWriteArrayList<>();

    public void addMapper(DataBinderMapper mapper) {
        if (mExistingMappers.add(mapper.getClass())) {
            mMappers.add(mapper);
            for (DataBinderMapper dependency : mapper.collectDependencies()) {
                addMapper(dependency);
            }
        }
    }

    /** Adds the mapper of a module by its package; it is loaded the first time a layout is not found. */
    protected void addMapper(String modulePackage) {
        mFeatureBindingMappers.add(modulePackage + ".DataBinderMapperImpl");
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        for (DataBinderMapper mapper : mMappers) {
            ViewDataBinding result = mapper.getDataBinder(bindingComponent, view, layoutId);
            if (result != null) {
                return result;
            }
        }
        if (loadFeatures()) {
            return getDataBinder(bindingComponent, view, layoutId);
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] view, int layoutId) {
        for (DataBinderMapper mapper : mMappers) {
            ViewDataBinding result = mapper.getDataBinder(bindingComponent, view, layoutId);
            if (result != null) {
                return result;
            }
        }
        if (loadFeatures()) {
            return getDataBinder(bindingComponent, view, layoutId);
        }
        return null;
    }

    private boolean loadFeatures() {
        boolean found = false;
        for (String mapper : mFeatureBindingMappers) {
            try {
                Class<?> mapperClass = Class.forName(mapper);
                if (DataBinderMapper.class.isAssignableFrom(mapperClass)) {
                    addMapper((DataBinderMapper) mapperClass.getDeclaredConstructor().newInstance());
                    mFeatureBindingMappers.remove(mapper);
                    found = true;
                }
            } catch (ReflectiveOperationException e) {
                Log.e(TAG, "unable to load mapper " + mapper, e);
            }
        }
        return found;
    }
}
