// Stands in for androidx.databinding.DataBinderMapperImpl, which the Android Gradle plugin generates for the app
// module: the merged mapper that DataBindingUtil asks. It names the app's own mapper,
// com.lanvetro.app.DataBinderMapperImpl, by package, so it is loaded when first needed.
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper("com.lanvetro.app");
    }
}
