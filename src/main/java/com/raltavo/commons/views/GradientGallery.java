/*
 * Makes the selected item of a CashGallery larger and fades the other items, using static child
 * transformations.
 */
package com.raltavo.commons.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Transformation;

import com.raltavo.commons.util.DisplayUtils;

/**
 * 渐变的Gallery
 *
 */
public class GradientGallery extends CashGallery {

    private Context context;

    public GradientGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    protected boolean getChildStaticTransformation(View child, Transformation t) {
        // Clearing first drops the matrix and alpha left over from this child's previous
        // transformation.
        t.clear();
        Matrix mat = t.getMatrix();
        if (child == getSelectedView()) {
            // Scales by 1.6 around a pivot 54 dp across and 45 dp down from the child's corner.
            // The stored context must be an Activity, or the cast fails.
            mat.setScale(1.6f, 1.6f, DisplayUtils.dpToPx((Activity) context, 54), DisplayUtils.dpToPx((Activity) context, 45));
            t.setAlpha(0.99999f);
        } else {
            t.setAlpha(0.6f);
        }
        // Returning true tells the Gallery to apply t to each child.
        return true;
    }
}
