/*
 * Hands touch interception to a GestureDetector when one is present, logging each intercepted
 * event.
 */
package com.raltavo.commons.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ViewSwitcher;

/**
 * 手势ViewSwitcher
 *
 */
public class GestureViewSwitcher extends ViewSwitcher {

    private GestureDetector gestureDetector;

    public GestureViewSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With no detector, false lets every event pass on to the children. With one, the
        // detector's result decides whether this view takes over the gesture.
        if (gestureDetector != null) {
            Log.d("IndexActivity", "onInterceptTouchEvent*****************");
            return gestureDetector.onTouchEvent(ev);
        } else return false;
    }
}
