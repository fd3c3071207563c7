/*
 * ViewSwitcher with the same touch gate: events are consumed and dropped while an animation on the
 * switcher itself is unfinished.
 */
package com.fenvofen.ebookqszhanzheng.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.widget.ViewSwitcher;

/**
 *
 *  当动画播放的过程中拦截用户的操作
 */
public class IntercepterViewSwitcher extends ViewSwitcher {
    public IntercepterViewSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        Animation animation = getAnimation();
        // Only the switcher's own animation counts; the in and out animations run on its child
        // views and do not block input.
        if(animation!=null&&!animation.hasEnded()){
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }
}
