// Stand-in for net.cachapa.expandablelayout:expandablelayout (ExpandableLayout), not served on
// Maven Central: a FrameLayout that shows (expanded) or hides (collapsed) its children at once,
// without animation, and reports each change to its listener with the library's state numbers.
package net.cachapa.expandablelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class ExpandableLayout extends FrameLayout {

    public interface State {
        int COLLAPSED = 0;
        int COLLAPSING = 1;
        int EXPANDING = 2;
        int EXPANDED = 3;
    }

    public interface OnExpansionUpdateListener {
        void onExpansionUpdate(float expansionFraction, int state);
    }

    private boolean expanded;
    private OnExpansionUpdateListener listener;

    public ExpandableLayout(Context context) {
        this(context, null);
    }

    public ExpandableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(View.GONE);
    }

    public void setOnExpansionUpdateListener(OnExpansionUpdateListener listener) {
        this.listener = listener;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void expand(boolean animate) {
        setExpanded(true, animate);
    }

    public void collapse(boolean animate) {
        setExpanded(false, animate);
    }

    public void toggle(boolean animate) {
        setExpanded(!expanded, animate);
    }

    public void setExpanded(boolean expand, boolean animate) {
        if (expand == expanded) return;
        expanded = expand;
        setVisibility(expand ? View.VISIBLE : View.GONE);
        if (listener != null) {
            listener.onExpansionUpdate(expand ? 1f : 0f, expand ? State.EXPANDED : State.COLLAPSED);
        }
    }
}
