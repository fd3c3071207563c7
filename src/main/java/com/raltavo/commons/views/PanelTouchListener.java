/*
 * Prepares raw touches on a PanelDrawer before passing them to its gesture detector, and never
 * consumes them. When a press lands on hidden content it notes a unit direction by side. The first
 * later event scales that direction by the panel size and seeds the gesture listener's scroll
 * totals with it. Every later event in the gesture is then shifted by its negation. An ACTION_UP
 * the detector leaves unhandled posts the settle runnable.
 */
package com.raltavo.commons.views;

import android.view.MotionEvent;
import android.view.View;

final class PanelTouchListener implements View.OnTouchListener {

    private PanelDrawer panel;
    private boolean dragging;

    private int offsetX;
    private int offsetY;

    PanelTouchListener(PanelDrawer panel) {
        this.panel = panel;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        final int action = event.getAction();
        // While the settle animation runs, touches are left alone so they cannot change its state.
        if (panel.state == PanelState.ANIMATING) {
            return false;
        }
        if (action == MotionEvent.ACTION_DOWN) {
            offsetX = offsetY = 0;
            if (panel.content.getVisibility() == View.GONE) {
                if (panel.orientation == PanelDrawer.VERTICAL) {
                    // Side 0 is hidden at negative offsets, so with height 400 the first move
                    // seeds scrollY with -400 and later events are shifted by +400.
                    offsetY = panel.side == 0 ? -1 : 1;
                } else {
                    offsetX = panel.side == 2 ? -1 : 1;
                }
            }
            dragging = true;
        } else {
            if (dragging) {
                offsetX *= panel.width;
                offsetY *= panel.height;
                panel.gestureListener.scrollX = offsetX;
                panel.gestureListener.scrollY = offsetY;
                dragging = false;
                offsetX = -offsetX;
                offsetY = -offsetY;
            }
            event.offsetLocation(offsetX, offsetY);
        }
        if (!panel.gestureDetector.onTouchEvent(event)) {
            if (action == MotionEvent.ACTION_UP) {
                panel.post(panel.settleRunnable);
            }
        }

        return false;
    }
}
