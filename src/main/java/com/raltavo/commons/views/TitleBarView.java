/*
 * TextView that installs its own click listener at construction; a TitleBarClickListener holding
 * this view handles every click.
 */
package com.raltavo.commons.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A title bar inside an Activity: a click on it acts as the back key.
 */
public class TitleBarView extends TextView {

	public TitleBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickListener(new TitleBarClickListener(this));
	}
}
