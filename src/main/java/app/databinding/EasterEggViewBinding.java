/*
 * A binding for a layout with no variables: it passes the snowfall view to ViewEasterEggBinding,
 * tags the root, and makes every rebinding hook a no-op because nothing can change.
 */
package app.databinding;

import android.view.View;

import com.jetradarmobile.snowfall.SnowfallView;
import com.lanvetro.coast.R;

/** The binding DataBinderMapperImpl makes for view_easter_egg; it has no variables to bind. */
public class EasterEggViewBinding extends ViewEasterEggBinding {

    public EasterEggViewBinding(Object bindingComponent, View root) {
        // Zero observed fields; the snowfall view is found by id and cast to SnowfallView.
        super(bindingComponent, root, 0, (SnowfallView) root.findViewById(R.id.snowfall));
        setRootTag(root);
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        // Always false, so executePendingBindings has nothing to run for this layout.
        return false;
    }

    @Override
    protected void executeBindings() {
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
