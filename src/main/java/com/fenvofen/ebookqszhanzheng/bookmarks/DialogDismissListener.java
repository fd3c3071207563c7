/*
 * Serves the cancel button of the bookmark delete dialog. It only closes the dialog, so the
 * bookmark and the list stay unchanged.
 */
package com.fenvofen.ebookqszhanzheng.bookmarks;

import android.content.DialogInterface;

/**
 * 对话框关闭监听器
 */
final class DialogDismissListener implements DialogInterface.OnClickListener {

    /**
     * 书签标签实例
     */
    private BookmarkTab bookmarkTab;

    /**
     * 构造函数
     *
     * @param bookmarkTab 书签标签实例
     */
    DialogDismissListener(BookmarkTab bookmarkTab) {
        this.bookmarkTab = bookmarkTab;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
