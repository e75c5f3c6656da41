/*
 * Wraps an already inflated RelativeLayout as a binding with a root field and a container field.
 */
package app.databinding;

import android.view.View;
import android.widget.RelativeLayout;

public final class SingleRootBinding {

    public final RelativeLayout root;
    public final RelativeLayout container;

    public SingleRootBinding(RelativeLayout root, RelativeLayout container) {
        this.root = root;
        this.container = container;
    }

    public static SingleRootBinding bind(View rootView) {
        // A null view fails here with the message "rootView", and a view that is not a
        // RelativeLayout fails the cast below.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // The root layout doubles as the container.
        RelativeLayout layout = (RelativeLayout) rootView;
        return new SingleRootBinding(layout, layout);
    }


}
