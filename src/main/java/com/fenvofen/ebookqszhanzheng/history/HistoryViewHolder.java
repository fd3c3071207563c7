/*
 * Caches one history row's child views and the adapter position last bound to it, so recycled rows
 * skip findViewById and clicks can find their bookmark.
 */
package com.fenvofen.ebookqszhanzheng.history;

import android.view.View;
import android.widget.TextView;

final class HistoryViewHolder {
	TextView mainTitle;
	TextView chapterTitle;
	TextView dateText;
	View infoLayout;
	View divider;
	int position;
	private HistoryAdapter adapter;
	TextView pageText;

	HistoryViewHolder(HistoryAdapter adapter) {
		this.adapter = adapter;
	}

}
