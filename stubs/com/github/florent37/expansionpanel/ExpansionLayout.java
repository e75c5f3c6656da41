// Stands in for com.github.florent37.expansionpanel.ExpansionLayout (ExpansionPanel, not on Maven Central):
// a container whose content shows when expanded and is hidden when collapsed; listeners hear each change.
package com.github.florent37.expansionpanel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class ExpansionLayout extends FrameLayout {

    public interface Listener {
        void onExpansionChanged(ExpansionLayout expansionLayout, boolean expanded);
    }

    private final List<Listener> listeners = new ArrayList<>();
    private boolean expanded = false;
    private boolean enable = true;

    public ExpansionLayout(Context context) {
        this(context, null);
    }

    /**
     * The library's expansion_expanded attribute is not read here, so every layout starts
     * collapsed.
     */
    public ExpansionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        child.setVisibility(expanded ? VISIBLE : GONE);
    }

    public void addListener(Listener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public boolean isEnable() {
        return enable;
    }

    /**
     * The animated flag is ignored throughout this stub: children switch between VISIBLE and GONE
     * at once, where the library animates the height.
     */
    public void toggle(boolean animated) {
        if (expanded) {
            collapse(animated);
        } else {
            expand(animated);
        }
    }

    public void expand(boolean animated) {
        if (!enable || expanded) {
            return;
        }
        setExpanded(true);
    }

    public void collapse(boolean animated) {
        if (!enable || !expanded) {
            return;
        }
        setExpanded(false);
    }

    private void setExpanded(boolean value) {
        expanded = value;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(value ? VISIBLE : GONE);
        }
        for (Listener listener : new ArrayList<>(listeners)) {
            listener.onExpansionChanged(this, value);
        }
    }
}
