/*
 * Fling callback for FlingableRelativeLayout that turns a fast horizontal fling into a previous or
 * next swipe on the layout's listener.
 */
package com.fenvofen.ebookqszhanzheng.views;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class FlingableRelativeLayoutListener extends GestureDetector.SimpleOnGestureListener {
    private FlingableRelativeLayout layout;

    FlingableRelativeLayoutListener(FlingableRelativeLayout layout) {
        this.layout = layout;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        float diff = e2.getX() - e1.getX();

        // Needs horizontal speed above 1000 px/s and travel over 50 px: a fast fling 80 px right
        // calls onSwipePrevious, 80 px left calls onSwipeNext.
        if (Math.abs(velocityX) > 1000) {
            if (diff > 50) {
                if (this.layout.listener != null) {
                    this.layout.listener.onSwipePrevious();
                }
            } else if (diff < -50) {
                if (this.layout.listener != null) {
                    this.layout.listener.onSwipeNext();
                }
            }
        }

        // Returns false, so the fling is never reported as consumed.
        return false;
    }
}
