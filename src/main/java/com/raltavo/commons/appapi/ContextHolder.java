package com.raltavo.commons.appapi;

import android.content.Context;

/**
 * Holder class for a context.
 */
public final class ContextHolder {

	private Context context;

	/**
	 * The given context is stored as is, and null is accepted.
	 */
	public ContextHolder(Context context) {
		this.context = context;
	}
}
