/*
 * Turns gesture detector callbacks into PanelDrawer drag state. A press is accepted only when the
 * panel is READY; it records whether the content was visible and makes it visible so it can be
 * dragged in. Scrolls move the panel by clamped offsets, while flings and taps post the settle
 * runnable that finishes the move.
 */
package com.raltavo.commons.views;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

final class PanelGestureListener implements GestureDetector.OnGestureListener {

    /**
     * Running scroll totals; PanelTouchListener seeds them with the closed panel's full offset
     * before the first move.
     */
    float scrollX;
    float scrollY;
    private PanelDrawer panel;

    PanelGestureListener(PanelDrawer panel) {
        this.panel = panel;
    }

    @Override
    public final boolean onDown(MotionEvent e) {
        boolean opens = true;
        scrollX = scrollY = 0;
        // A press during an animation or drag leaves the state alone and is reported as not
        // handled.
        if (panel.state != PanelState.READY) {
            opens = false;
        } else {
            panel.state = PanelState.ABOUT_TO_ANIMATE;
            // SettleRunnable and the animation listener read this as true when the settle should
            // close the panel.
            panel.opened = panel.content.getVisibility() == View.VISIBLE;
            if (!panel.opened) {
                panel.content.setVisibility(View.VISIBLE);
            }
        }
        return opens;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2,
            float velocityX, float velocityY) {

        // FLYING replaces TRACKING so SettleRunnable picks the direction from the velocity rather
        // than the position.
        panel.state = PanelState.FLYING;
        if (panel.orientation == PanelDrawer.VERTICAL) {
            panel.velocity = velocityY;
        } else {
            panel.velocity = velocityX;
        }
        panel.post(panel.settleRunnable);
        return true;
    }

    @Override
    public final void onLongPress(MotionEvent e) {
    }

    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
            float distanceY) {

        float offsetY, offsetX;
        panel.state = PanelState.TRACKING;
        offsetX = 0;
        if (panel.orientation == PanelDrawer.VERTICAL) {
            // distanceY is the last position minus the current one, so subtracting it accumulates
            // total movement on top of the touch listener's start offset. The result is clamped to
            // the side's range, e.g. side 0 stays within -height to 0.
            offsetY = scrollY -= distanceY;
            if (panel.side == 0) {
                offsetY = PanelDrawer.clampOffset(offsetY, -panel.height, 0);
            } else {
                offsetY = PanelDrawer.clampOffset(offsetY, 0, panel.height);
            }
        } else {
            offsetY = 0;
            // Works like the vertical case: side 2 clamps to -width..0, other sides to 0..width;
            // with width 300, a total of -350 becomes -300.
            offsetX = scrollX -= distanceX;
            if (panel.side == 2) {
                offsetX = PanelDrawer.clampOffset(offsetX, -panel.width, 0);
            } else {
                offsetX = PanelDrawer.clampOffset(offsetX, 0, panel.width);
            }
        }
        // Redraw happens only when the clamped offset changes.
        if (offsetX != panel.offsetX || offsetY != panel.offsetY) {
            panel.offsetX = offsetX;
            panel.offsetY = offsetY;
            panel.invalidate();
        }
        return true;
    }

    @Override
    public final void onShowPress(MotionEvent e) {
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent e) {
        // A tap leaves the state ABOUT_TO_ANIMATE, so SettleRunnable runs a full open or close
        // over animDuration.
        panel.post(panel.settleRunnable);
        return true;
    }
}
