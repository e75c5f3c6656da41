package app.help.content;

import net.cachapa.expandablelayout.ExpandableLayout;

/**
 * Tracks the most recently expanded layout.
 */
public class SingleOpenExpansionListener implements HelpSectionController.OnExpansionChangedListener {
    public ExpandableLayout openLayout;

    @Override
    public void onExpansionChanged(ExpandableLayout expandableLayout, boolean expanded) {
        if (expanded) {
            ExpandableLayout current = this.openLayout;
            // collapse(false) goes to the previous layout only when one exists and differs from the one
            // now expanding.
            if (!(current == null || current == expandableLayout)) {
                current.collapse(false);
            }
            // Collapse events do not clear openLayout.
            this.openLayout = expandableLayout;
        }
    }
}
