/*
 * ScrollView that swallows touches while an animation on it is still running, and otherwise
 * scrolls normally. onTouchEvent also feeds a GestureDetector, whose listener acts on no fling.
 */
package com.fenvofen.ebookqszhanzheng.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.widget.ScrollView;

/**
 *
 *  当动画播放的过程中拦截用户的操作
 */
public class FlingableScrollView extends ScrollView {
    private GestureDetector.SimpleOnGestureListener gestureListener = new FlingableScrollViewListener(this);
    private GestureDetector gestureDetector = new GestureDetector(getContext(), gestureListener);

    public FlingableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlingableScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        Animation animation = getAnimation();
        // Returning true without calling super consumes the event, so neither the scroll view nor
        // its children see touches mid-animation.
        if(animation!=null&&!animation.hasEnded()){
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        gestureDetector.onTouchEvent(ev);
        // The detector only observes; super still does the scrolling and decides the return value.
        return super.onTouchEvent(ev);
    }
}
