/*
 * Fling listener paired with FlingableScrollView; it keeps the view but reports every fling as not
 * consumed and does nothing with it.
 */
package com.fenvofen.ebookqszhanzheng.views;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class FlingableScrollViewListener extends GestureDetector.SimpleOnGestureListener {
    private FlingableScrollView view;

    FlingableScrollViewListener(FlingableScrollView view) {
        this.view = view;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }
}
