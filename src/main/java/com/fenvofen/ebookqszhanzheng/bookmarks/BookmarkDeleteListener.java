/*
 * Handles the confirm button of the delete dialog that BookmarkTab opens on a long press. It
 * deletes the bookmark from the database, then removes it from the adapter's list and refreshes
 * the list. Once no bookmark is left, it shows the empty text through BookmarkTab's
 * package-private fields.
 */
package com.fenvofen.ebookqszhanzheng.bookmarks;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;

import com.fenvofen.ebookqszhanzheng.R;
import com.fenvofen.ebookqszhanzheng.db.dao.BookmarkDao;
import com.fenvofen.ebookqszhanzheng.model.Bookmark;

import java.util.Iterator;

/**
 * 书签删除对话框监听器
 */
final class BookmarkDeleteListener implements DialogInterface.OnClickListener {

    /**
     * 书签标签实例
     */
    private BookmarkTab bookmarkTab;

    /**
     * 书签实例
     */
    private Bookmark bookmark;

    BookmarkDeleteListener(BookmarkTab bookmarkTab, Bookmark bookmark) {
        this.bookmarkTab = bookmarkTab;
        this.bookmark = bookmark;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // The database row is deleted by id before the in-memory list is searched, so the deletion
        // happens even when no matching item is found.
        BookmarkDao.deleteBookmarkById(bookmarkTab.getContext(), bookmark.getId());
        Iterator iterator = bookmarkTab.adapter.getImages().iterator();
        Bookmark foundBookmark = null;
        // The loop has no break, so when several items share the id, the last one is kept and only
        // that one is removed. The success toast appears only when an item was found.
        while (iterator.hasNext()) {
            Bookmark item = (Bookmark) iterator.next();
            if (this.bookmark.getId() == item.getId()) {
                foundBookmark = item;
            }
        }
        dialogInterface.dismiss();
        if (foundBookmark != null) {
            bookmarkTab.adapter.getImages().remove(foundBookmark);
            bookmarkTab.adapter.notifyDataSetChanged();
            Toast.makeText(bookmarkTab.getContext(), R.string.bookmark_delete_success, Toast.LENGTH_SHORT).show();
        }
        if (bookmarkTab.adapter.getImages().size() == 0) {
            bookmarkTab.emptyView.setVisibility(View.VISIBLE);
        }
    }
}
