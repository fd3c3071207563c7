/*
 * Touch gate for a RelativeLayout: while its own animation runs, every event is reported as
 * handled and is delivered nowhere.
 */
package com.fenvofen.ebookqszhanzheng.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

/**
 *
 *  当动画播放的过程中拦截用户的操作
 */
public class IntercepterRelativeLayout extends RelativeLayout{
    public IntercepterRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IntercepterRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        Animation animation = getAnimation();
        // getAnimation gives the animation set on this layout; with none, or once it has ended,
        // events pass on normally.
        if(animation!=null&&!animation.hasEnded()){
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }
}
