/*
 * Draws a cover drawable over an ImageView's image, filling the whole view. The cover is read from
 * the view's styled attributes, with a transparent colour when none is given. drawableStateChanged
 * keeps the cover's state matching the view. onSizeChanged empties the cached bounds so the next
 * onDraw resizes the cover, and verifyDrawable lets the cover's invalidations reach this view.
 */
package com.raltavo.commons.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.raltavo.commons.AttrIds;

public class CoverImageView extends ImageView {
    private Drawable cover;
    private Rect bounds = new Rect();

    public CoverImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CoverImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Reads only index 0 of singleAttrs, then recycles the TypedArray before the constructor
        // returns.
        TypedArray a = context.obtainStyledAttributes(attrs, AttrIds.singleAttrs);
        Drawable drawable = a.getDrawable(0);
        if (drawable == null) {
            // The fallback means cover is never null after construction.
            cover = context.getResources().getDrawable(android.R.color.transparent);
        } else {
            cover = drawable;
        }
        // Registering this view as callback lets the cover ask the view to redraw.
        cover.setCallback(this);
        a.recycle();
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        if (cover != null) {
            final int[] state = getDrawableState();
            // For example, a pressed state switches a selector cover to its pressed image.
            cover.setState(state);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Rect bounds = this.bounds;
        // Width and height are read here rather than in the constructor, because the view has no
        // size until it has been laid out.
        if (bounds.isEmpty()) {
            bounds.set(0, 0, getWidth(), getHeight());
            cover.setBounds(bounds);
        }

        cover.draw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Emptying the rect makes the next draw fit the cover to the new size.
        bounds.setEmpty();
    }

    @Override
    protected boolean verifyDrawable(Drawable dr) {
        return super.verifyDrawable(dr) || (dr == cover);
    }
}
