/*
 * Caches one book row's views and its last bound adapter position, for view recycling and click
 * lookup.
 */
package com.fenvofen.ebookqszhanzheng.more;

import android.view.View;
import android.widget.TextView;

final class MoreBookHolder {
	private MoreBookAdapter adapter;
	View itemLayout;
	TextView title;
	View divider;
	int position;

	MoreBookHolder(MoreBookAdapter adapter) {
		this.adapter = adapter;
	}
}
