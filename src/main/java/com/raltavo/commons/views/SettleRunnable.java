/*
 * Finishes a panel move after a release, fling or tap by picking start and end offsets and a
 * duration, then running a TranslateAnimation whose listener completes the state change. opened
 * being true means the move ends hidden. A dragged panel snaps to whichever end is nearer, a flung
 * one follows the sign of its velocity, and a tapped one toggles. A zero duration settles at once
 * without animating.
 */
package com.raltavo.commons.views;

import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;

final class SettleRunnable implements Runnable {

    private PanelDrawer panel;

    SettleRunnable(PanelDrawer panel) {
        this.panel = panel;
    }

    @Override
    public final void run() {
        int startX, startY, endX, endY;
        int duration;

        // sides 0 and 2 open towards negative offsets
        if (panel.state == PanelState.FLYING) {
            // Example: side 0 with velocityY 1200 gives true XOR true, so opened is false and the
            // panel ends shown at offset 0.
            panel.opened = (panel.side == 0 || panel.side == 2) ^ panel.velocity > 0;
        }

        if (panel.orientation == PanelDrawer.VERTICAL) {
            if (!panel.opened) {
                startY = (panel.side == 0 ? -panel.height : panel.height);
                endY = 0;
            } else {
                startY = 0;
                endY = (panel.side == 0 ? -panel.height : panel.height);
            }
            if (panel.state == PanelState.TRACKING) {
                // Nearer the start than the end reverses the move: with height 400, a closed
                // side-0 panel released at -300 is 100 from -400 and 300 from 0, so it returns to
                // -400 and ends hidden.
                if (Math.abs((panel.offsetY - startY)) < Math.abs(
                        (panel.offsetY - endY))) {
                    panel.opened = !panel.opened;
                    endY = startY;
                }
                startY = (int) panel.offsetY;
            } else if (panel.state == PanelState.FLYING) {
                startY = (int) panel.offsetY;
            }
            if (panel.state == PanelState.FLYING && panel.useLinearFling) {
                // Linear flings take distance over speed in milliseconds, at least 20: 300 px at
                // 1500 px/s gives 200 ms.
                duration = Math.max((int) (Math.abs(
                        (endY - startY) / panel.velocity) * 1000), 20);
            } else {
                // Otherwise the full-travel duration is scaled by the fraction covered,
                // multiplying before the integer division: animDuration 400 over 100 of 400 px
                // gives 100 ms; height must be non-zero.
                duration = panel.animDuration * Math.abs((endY - startY)) / panel.height;
            }
            startX = endX = 0;
        } else {
            if (!panel.opened) {
                startX = (panel.side == 2 ? -panel.width : panel.width);
                endX = 0;
            } else {
                startX = 0;
                endX = (panel.side == 2 ? -panel.width : panel.width);
            }
            if (panel.state == PanelState.TRACKING) {
                if (Math.abs((panel.offsetX - startX)) < Math.abs(
                        (panel.offsetX - endX))) {
                    panel.opened = !panel.opened;
                    endX = startX;
                }
                startX = (int) panel.offsetX;
            } else if (panel.state == PanelState.FLYING) {
                startX = (int) panel.offsetX;
            }
            if (panel.state == PanelState.FLYING && panel.useLinearFling) {
                duration = Math.max((int) (Math.abs(
                        (endX - startX) / panel.velocity) * 1000), 20);
            } else {
                duration = panel.animDuration * Math.abs((endX - startX)) / panel.width;
            }
            startY = endY = 0;
        }
        // The drag offset is cleared because the animation now supplies the translation from its
        // start values.
        panel.offsetX = panel.offsetY = 0;

        // Same settling steps as PanelAnimationListener.onAnimationEnd.
        if (duration == 0) {
            panel.state = PanelState.READY;
            if (panel.opened) {
                panel.content.setVisibility(View.GONE);
            }
            PanelDrawer.onSettled(panel);
            return;
        }

        final TranslateAnimation fakeAnim = new TranslateAnimation(startX, endX,
                startY, endY);
        fakeAnim.setDuration(duration);
        fakeAnim.setAnimationListener(panel.animationListener);
        if (panel.state == PanelState.FLYING && panel.useLinearFling) {
            fakeAnim.setInterpolator(new LinearInterpolator());
        } else if (panel.interpolator != null) {
            fakeAnim.setInterpolator(panel.interpolator);
        }
        panel.startAnimation(fakeAnim);
    }
}
