// Stands in for com.github.florent37.expansionpanel.viewgroup.ExpansionsViewGroupRelativeLayout (ExpansionPanel,
// not on Maven Central): a RelativeLayout whose ExpansionLayout children open one at a time.
package com.github.florent37.expansionpanel.viewgroup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.github.florent37.expansionpanel.ExpansionLayout;

public class ExpansionsViewGroupRelativeLayout extends RelativeLayout {

    private final ExpansionLayoutCollection expansionLayoutCollection = new ExpansionLayoutCollection();

    public ExpansionsViewGroupRelativeLayout(Context context) {
        this(context, null);
    }

    public ExpansionsViewGroupRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        expansionLayoutCollection.openOnlyOne(true);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (child instanceof ExpansionLayout) {
            expansionLayoutCollection.add((ExpansionLayout) child);
        }
    }
}
