/*
 * Confirm-button handler for deleting one bookmark: it removes the record from the database, then
 * drops the matching entry from the adapter's list, refreshes the list and shows the empty text
 * once nothing is left.
 */
package com.fenvofen.ebookqszhanzheng.history;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;

import com.raltavo.commons.types.ResponseList;
import com.fenvofen.ebookqszhanzheng.R;
import com.fenvofen.ebookqszhanzheng.db.dao.BookmarkDao;
import com.fenvofen.ebookqszhanzheng.model.Bookmark;

final class HistoryDeleteListener implements DialogInterface.OnClickListener {
	 private HistoryListController controller;
	 private Bookmark bookmark;
	 
	 HistoryDeleteListener(HistoryListController controller,Bookmark bookmark) {
		this.controller = controller;
		this.bookmark = bookmark;
	 }

	@Override
	public void onClick(DialogInterface dialog, int which) {
		BookmarkDao.deleteBookmarkById(controller.getContext(), bookmark.getId());
		ResponseList<Bookmark> bookmarks = controller.adapter.getImages();
		// find the last list entry with the deleted bookmark's id
		Bookmark toBeDeleteBookmark = null;
		// Matching is by id rather than by object identity, so the entry is found even when the
		// list holds a different Bookmark object for the same record.
		for(Bookmark item: bookmarks) {
			if(this.bookmark.getId()==item.getId()) {
				toBeDeleteBookmark = item;
			}
		}
		dialog.dismiss();
		// No toast appears when the id is not in the list, although the database delete above has
		// already run.
		if(toBeDeleteBookmark!=null) {
			controller.adapter.getImages().remove(toBeDeleteBookmark);
			controller.adapter.notifyDataSetChanged();
			Toast toast = Toast.makeText(controller.getContext(), R.string.history_delete_success, Toast.LENGTH_SHORT);
			toast.show();
		}
		// The empty check runs whether or not an entry was removed.
		if(controller.adapter.getImages().size()==0) {
			controller.emptyText.setVisibility(View.VISIBLE);
		}
	} 
}
