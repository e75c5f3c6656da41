/*
 * Links a clickable header view to an ExpandableLayout and an optional arrow icon. A header click
 * toggles the layout, and each settled expansion state the layout reports turns the arrow and is
 * passed on to the listener. The layout's in-between states during a move are ignored, so the
 * listener hears only final expanded or collapsed states. One listener instance can be given to
 * several controllers to coordinate their sections.
 */
package app.help.content;

import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;

import net.cachapa.expandablelayout.ExpandableLayout;

public class HelpSectionController {
    public final OnExpansionChangedListener listener;
    public ImageView arrowView;
    public ExpandableLayout expandableLayout;

    public interface OnExpansionChangedListener {
        void onExpansionChanged(ExpandableLayout expandableLayout, boolean expanded);
    }

    /**
     * Both listeners are registered here, so clicks, rotation and callbacks work as soon as the
     * controller is built.
     */
    public HelpSectionController(View view, final ExpandableLayout expandableLayout, ImageView arrowView, OnExpansionChangedListener listener) {
        this.expandableLayout = expandableLayout;
        this.listener = listener;
        this.arrowView = arrowView;
        expandableLayout.setOnExpansionUpdateListener((expansionFraction, state) -> onExpansionUpdate(expansionFraction, state));
        view.setOnClickListener(clicked -> onHeaderClick(clicked));
    }

    private void onExpansionUpdate(float expansionFraction, int state) {
        if (state == ExpandableLayout.State.EXPANDED) {
            rotateArrow(true);
            this.listener.onExpansionChanged(this.expandableLayout, true);
        } else if (state == ExpandableLayout.State.COLLAPSED) {
            rotateArrow(false);
            this.listener.onExpansionChanged(this.expandableLayout, false);
        }
    }

    private void onHeaderClick(View view) {
        // The branch taken depends on isExpanded(). Both calls pass false.
        if (this.expandableLayout.isExpanded()) {
            this.expandableLayout.collapse(false);
        } else {
            this.expandableLayout.expand(false);
        }
    }

    /**
     * Turns the arrow to 180 degrees when opening and back to 0 when closing, over 500 ms; a null
     * arrowView skips the animation.
     */
    public void rotateArrow(boolean opening) {
        if (opening) {
            ImageView imageView = this.arrowView;
            if (imageView != null) {
                imageView.animate().rotation(180.0f).setDuration(500).setInterpolator(new AccelerateDecelerateInterpolator()).start();
            }
        } else {
            ImageView imageView = this.arrowView;
            if (imageView != null) {
                imageView.animate().rotation(0.0f).setDuration(500).setInterpolator(new AccelerateDecelerateInterpolator()).start();
            }
        }
    }
}
