/*
 * Draws a fixed drawable resource on top of an ImageView's image, stretched to cover the whole
 * view. The drawable's bounds are cached in a rect that onSizeChanged empties, so onDraw refits
 * the drawable only after a size change. drawableStateChanged passes the view's state on to the
 * drawable.
 */
package com.raltavo.commons.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.fenvofen.ebookqszhanzheng.R;

public class WhiteBoundsImage extends ImageView {
    private Rect bounds = new Rect();
    private Drawable icon;

    public WhiteBoundsImage(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WhiteBoundsImage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The drawable is loaded once per view and shared by every draw.
        icon = getResources().getDrawable(R.drawable.icon_white_bounds);
    }


    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        if (icon != null) {
            // Passing the state lets a stateful drawable change its image when the view is pressed
            // or focused.
            final int[] state = getDrawableState();
            icon.setState(state);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        //绘制
        super.onDraw(canvas);

        Rect bounds = this.bounds;
        // Getting the size here works because onDraw runs only after layout has given the view its
        // width and height.
        if (bounds.isEmpty()) {
            bounds.set(0, 0, getWidth(), getHeight());
            icon.setBounds(bounds);
        }

        icon.draw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Emptying the rect makes the next draw fit the drawable to the new size.
        bounds.setEmpty();
    }

    @Override
    protected boolean verifyDrawable(Drawable dr) {
        return super.verifyDrawable(dr) || (dr == icon);
    }
}
