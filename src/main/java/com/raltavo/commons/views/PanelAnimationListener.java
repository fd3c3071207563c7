/*
 * Tracks the settle animation of a PanelDrawer. At the start it marks the panel ANIMATING, which
 * makes the touch listener ignore touches. At the end it returns the panel to READY, hides the
 * content when the move was a close, and reports the settle.
 */
package com.raltavo.commons.views;

import android.view.View;
import android.view.animation.Animation;

final class PanelAnimationListener implements Animation.AnimationListener {

    private PanelDrawer panel;

    PanelAnimationListener(PanelDrawer panel) {
        this.panel = panel;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        panel.state = PanelState.READY;
        if (panel.opened) {
            // opened means the panel was shown when the gesture began, so this animation closed
            // it.
            panel.content.setVisibility(View.GONE);
        }
        PanelDrawer.onSettled(panel);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        panel.state = PanelState.ANIMATING;
    }
}
