/*
 * Overshoot curve: with t shifted to t − 1 it returns t²((T + 1)t + T) + 1, mapping 0 to 0 and 1
 * to 1; at T = 2, input 0.8 gives 1.056.
 */
package com.fenvofen.ebookqszhanzheng.views;

import android.view.animation.Interpolator;

/**
 *
 * 回弹动画
 */
public final class TensionOvershootInterpolator implements Interpolator {
    private float tension = 2.0f;

    /**
     * Replaces the default tension of 2 with a fixed 20, for a much larger overshoot; it takes no
     * argument.
     */
    public final void setTension() {
        tension = 20.0f;
    }

    @Override
    public final float getInterpolation(float t) {
        t -= 1.0f;
        return t * t * ((tension + 1) * t + tension) + 1.0f;
    }
}
