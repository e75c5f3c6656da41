// Stands in for com.github.florent37.expansionpanel.viewgroup.ExpansionLayoutCollection (ExpansionPanel, not on
// Maven Central): a set of ExpansionLayouts of which, with openOnlyOne, expanding one collapses the others.
package com.github.florent37.expansionpanel.viewgroup;

import com.github.florent37.expansionpanel.ExpansionLayout;

import java.util.ArrayList;
import java.util.List;

public class ExpansionLayoutCollection {

    private final List<ExpansionLayout> expansions = new ArrayList<>();
    private boolean openOnlyOne = true;

    private final ExpansionLayout.Listener listener = (expansionLayout, expanded) -> {
        if (expanded && openOnlyOne) {
            for (ExpansionLayout other : expansions) {
                if (other != expansionLayout) {
                    other.collapse(true);
                }
            }
        }
    };

    public ExpansionLayoutCollection add(ExpansionLayout expansion) {
        if (!expansions.contains(expansion)) {
            expansions.add(expansion);
            expansion.addListener(listener);
        }
        return this;
    }

    public ExpansionLayoutCollection remove(ExpansionLayout expansion) {
        if (expansions.remove(expansion)) {
            expansion.removeListener(listener);
        }
        return this;
    }

    public ExpansionLayoutCollection openOnlyOne(boolean openOnlyOne) {
        this.openOnlyOne = openOnlyOne;
        return this;
    }
}
