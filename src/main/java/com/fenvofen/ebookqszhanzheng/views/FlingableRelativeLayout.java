/*
 * RelativeLayout that passes its touch stream to a GestureDetector, whose listener reports
 * horizontal flings to the SwipeListener set here. In dispatchTouchEvent, children get each event
 * before the detector sees it.
 */
package com.fenvofen.ebookqszhanzheng.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 *
 *  检测左右快速滑动并通知SwipeListener
 */
public class FlingableRelativeLayout extends RelativeLayout {
    private GestureDetector.SimpleOnGestureListener gestureListener = new FlingableRelativeLayoutListener(this);
    private GestureDetector gestureDetector = new GestureDetector(getContext(), gestureListener);
    /**
     * Package-private so the listener can read it; while null, flings are still detected but
     * nobody is told.
     */
    SwipeListener listener;

    public FlingableRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlingableRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public final void setListener(SwipeListener swipeListener) {
        this.listener = swipeListener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Dispatching to children first means a child that consumes the touch still lets the
        // detector see the whole gesture.
        boolean result = super.dispatchTouchEvent(ev);
        gestureDetector.onTouchEvent(ev);

        return result;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        gestureDetector.onTouchEvent(ev);

        // Returning true claims the gesture, so its later move and up events keep arriving here.
        return true;
    }
}
