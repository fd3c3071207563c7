/*
 * Binds each bookmark in the adapter's inherited item list to one row of the bookmark list. A new
 * row is inflated once, and its four text views are cached in a BookmarkViewHolder stored in the
 * row's tag. A recycled row reuses that holder and has every field rewritten, so no text from an
 * earlier bookmark is left behind. The row's current position is also kept on the holder for
 * BookmarkTab's click handlers.
 */
package com.fenvofen.ebookqszhanzheng.bookmarks;

import android.content.Context;
import android.content.res.Resources;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raltavo.commons.image.BaseImageAdapter;
import com.fenvofen.ebookqszhanzheng.R;
import com.fenvofen.ebookqszhanzheng.model.Bookmark;
import com.fenvofen.ebookqszhanzheng.util.ChineseConverter;

/**
 * 书签适配器
 */
public final class BookmarkAdapter extends BaseImageAdapter {

    /**
     * 上下文
     */
    private Context context = null;

    /**
     * 构造函数
     * @param context 上下文
     */
    public BookmarkAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        BookmarkViewHolder viewHolder = null;
        if (null == convertView) {
            viewHolder = new BookmarkViewHolder(this);
            convertView = View.inflate(context, R.layout.bookmark_item, null);
            viewHolder.titleView = (TextView) convertView.findViewById(R.id.bookmark_mtitle);
            viewHolder.chapterView = (TextView) convertView.findViewById(R.id.bookmark_ctitle);
            viewHolder.dateView  = (TextView) convertView.findViewById(R.id.bookmark_date);
            viewHolder.pageNoView = (TextView)convertView.findViewById(R.id.bookmark_pageno);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (BookmarkViewHolder) convertView.getTag();
        }
        // This is set on every bind, recycled or not, so the click handlers read the position of
        // the bookmark the row shows now, not the one it was first built for.
        viewHolder.position = position;
        // BookmarkTab fills this list through setImages with the result from BookmarkDao, so each
        // entry is cast to Bookmark.
        Bookmark bookmark = (Bookmark) getImages().get(position);
        // Title and chapter are parsed as HTML. An empty title hides its view completely, while an
        // empty chapter, date or page number only gets empty text.
        if (!ChineseConverter.isEmpty(bookmark.getMtitle())) {
            viewHolder.titleView.setText(Html.fromHtml(bookmark.getMtitle()));
            viewHolder.titleView.setVisibility(View.VISIBLE);
        }else {
            viewHolder.titleView.setVisibility(View.GONE);
        }
        if (!ChineseConverter.isEmpty(bookmark.getCtitle())) {
            viewHolder.chapterView.setText(Html.fromHtml(bookmark.getCtitle()));
        } else {
            viewHolder.chapterView.setText("");
        }
        if (!ChineseConverter.isEmpty(bookmark.getDate())) {
            viewHolder.dateView.setText(bookmark.getDate());
        } else {
            viewHolder.dateView.setText("");
        }
        // A page number of zero or less shows nothing. For example, page 12 replaces every ${page}
        // in the page_text string with 12.
        if (bookmark.getPageno() > 0) {
            Resources resources = context.getResources();
            String pageNoFormat = resources.getString(R.string.page_text);
            String pageNoText = pageNoFormat.replace("${page}", "" + bookmark.getPageno());
            viewHolder.pageNoView.setText(pageNoText);
        } else {
            viewHolder.pageNoView.setText("");
        }
        return convertView;
    }
}
