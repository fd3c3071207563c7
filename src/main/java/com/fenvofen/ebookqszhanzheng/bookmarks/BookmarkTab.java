/*
 * Shows the saved bookmarks as a list card. createView builds the list, its padding header and
 * footer, and the adapter, and it must run before onShow, which uses the adapter and the empty
 * text view. A tap opens the bookmark's article through the tab controller with the bottom bar
 * hidden. A long press asks for confirmation and hands the delete to BookmarkDeleteListener.
 */
package com.fenvofen.ebookqszhanzheng.bookmarks;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.raltavo.commons.types.ResponseList;
import com.fenvofen.ebookqszhanzheng.Ebook;
import com.fenvofen.ebookqszhanzheng.R;
import com.fenvofen.ebookqszhanzheng.card.Card;
import com.fenvofen.ebookqszhanzheng.card.CardHost;
import com.fenvofen.ebookqszhanzheng.db.dao.BookmarkDao;
import com.fenvofen.ebookqszhanzheng.model.Bookmark;

/**
 * 书签标签
 */
public final class BookmarkTab extends Card implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    /**
     * 数据适配器
     */
    BookmarkAdapter adapter = null;

    /**
     * 书签列表视图
     */
    private ListView listView = null;

    /**
     * 空文本视图
     */
    TextView emptyView = null;

    /**
     * 是否已经加载书签数据
     */
    private boolean loaded = false;


    /**
     * 构造函数
     *
     * @param page 页面
     */
    public BookmarkTab(CardHost page) {
        super(page);
    }

    @Override
    public final void onShow() {
        if (!loaded) {
            loaded = true;
        }
        // The query runs on every show, not only the first, so the list is reloaded from the
        // database each time the card appears.
        ResponseList bookmarks = BookmarkDao.getBookmarks(getContext(), -1 , -1, -1, 1, 50);
        // A null or empty result only shows the empty text, and the adapter keeps its current
        // list.
        if (bookmarks != null && bookmarks.size() != 0) {
            emptyView.setVisibility(View.GONE);
            adapter.setImages(bookmarks);
        }else {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void createView() {
        this.view = View.inflate(getContext(), R.layout.bookmark_list, null);
        listView = (ListView) view.findViewById(R.id.bookmark_list);
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Both padding views take the list as parent for their layout params but are not attached
        // to it; addHeaderView and addFooterView attach them.
        View headerView = inflater.inflate(R.layout.padding_8, listView, false);
        View footerView = inflater.inflate(R.layout.padding_8, listView, false);
        listView.addHeaderView(headerView);
        listView.addFooterView(footerView);
        adapter = new BookmarkAdapter(getContext());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        emptyView = (TextView) view.findViewById(R.id.empty_text);
    }

    @Override
    public final boolean onBack() {
        // Back always returns to the tab with this escaped tag at its top path, because an empty
        // path makes TabManager open "top". Returning true marks the back press as handled.
        Ebook.getTabController().showTab("\u4e66\u76ee", "", null, true, true);

        return true;
    }

    @Override
    public final void onClick(View view) {
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The holder's position is used instead of i, because i also counts the header view added
        // in createView. Views without a BookmarkViewHolder tag are ignored.
        BookmarkViewHolder viewHolder = (BookmarkViewHolder) view.getTag();
        if (viewHolder == null) {
            return;
        }
        int position = viewHolder.position;
        Bookmark bookmark = (Bookmark) adapter.getItem(position);
        Bundle bundle = new Bundle();
        // The bookmark travels in the bundle under "bookmark_key" to the page opened by the
        // "bookmark_article" path, and the bottom bar is hidden first.
        bundle.putSerializable("bookmark_key", bookmark);
        Ebook.getTabController().setBottomBarShown(false);
        Ebook.getTabController().showTab("\u4e66\u76ee", "bookmark_article", bundle, true, true);
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
        // This uses the same position lookup as onItemClick. A view without a holder returns
        // false, so that press is not consumed.
        BookmarkViewHolder viewHolder = (BookmarkViewHolder) view.getTag();
        if (viewHolder == null) {
            return false;
        }
        int position = viewHolder.position;
        Bookmark bookmark = (Bookmark) adapter.getItem(position);
        new AlertDialog.Builder(getContext()).setTitle(R.string.bookmark_delete_confirm)
                .setPositiveButton(R.string.confirm_text, new BookmarkDeleteListener(this, bookmark))
                .setNegativeButton(R.string.cancel_text, new DialogDismissListener(this)).show();
        // The long press is consumed, so no item click follows it.
        return true;
    }
}
