/*
 * Caches the text views of one bookmark row so BookmarkAdapter looks them up only once per
 * inflated row. It also records which list position the row currently shows.
 */
package com.fenvofen.ebookqszhanzheng.bookmarks;

import android.widget.TextView;

/**
 * 书签视图固定器
 */
final class BookmarkViewHolder {
    /**
     * 当前视图的中元素的位置
     */
    int position;

    /**
     * 主题标题视图
     */
    TextView titleView;

    /**
     * 小节标题视图
     */
    TextView chapterView;

    /**
     * 日期视图
     */
    TextView dateView;

    /**
     * 页码视图
     */
    TextView pageNoView;

    /**
     * 适配器
     */
    private BookmarkAdapter adapter;

    /**
     * 构造函数
     *
     * @param adapter 适配器
     */
    BookmarkViewHolder(BookmarkAdapter adapter) {
        this.adapter = adapter;
    }
}
