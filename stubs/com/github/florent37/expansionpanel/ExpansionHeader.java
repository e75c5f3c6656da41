// Stands in for com.github.florent37.expansionpanel.ExpansionHeader (ExpansionPanel, not on Maven Central):
// a header that toggles its ExpansionLayout when tapped. Without one set, it uses the next ExpansionLayout
// among its siblings.
package com.github.florent37.expansionpanel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class ExpansionHeader extends FrameLayout {

    private ExpansionLayout expansionLayout;
    private boolean toggleOnClick = true;

    public ExpansionHeader(Context context) {
        this(context, null);
    }

    /**
     * The attributes go only to FrameLayout, so the library's expansion_layout,
     * expansion_headerIndicator and expansion_toggleOnClick attributes are not read, and no
     * indicator view turns on toggle.
     */
    public ExpansionHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> {
            ExpansionLayout layout = getExpansionLayout();
            if (toggleOnClick && layout != null) {
                layout.toggle(true);
            }
        });
    }

    public void setExpansionLayout(ExpansionLayout expansionLayout) {
        this.expansionLayout = expansionLayout;
    }

    public void setToggleOnClick(boolean toggleOnClick) {
        this.toggleOnClick = toggleOnClick;
    }

    public ExpansionLayout getExpansionLayout() {
        if (expansionLayout == null && getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) getParent();
            for (int i = parent.indexOfChild(this) + 1; i < parent.getChildCount(); i++) {
                View sibling = parent.getChildAt(i);
                if (sibling instanceof ExpansionLayout) {
                    expansionLayout = (ExpansionLayout) sibling;
                    break;
                }
            }
        }
        return expansionLayout;
    }
}
