/*
 * Card listing reading history: createView builds the list with padding header and footer and a
 * HistoryAdapter, and onShow reloads bookmarks from BookmarkDao into the adapter each time the
 * card appears. Tapping a row opens that bookmark in the 书目 tab; a long press asks for
 * confirmation and hands deletion to HistoryDeleteListener, which reaches into adapter and
 * emptyText through their package-private access. createView must run before onShow, since onShow
 * uses both fields.
 */
package com.fenvofen.ebookqszhanzheng.history;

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

public final class HistoryListController extends Card implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    private ListView historyList;
    /**
     * Package-private so HistoryDeleteListener can edit its list, refresh it and show emptyText.
     */
    HistoryAdapter adapter;
    private boolean initialized = false;
    TextView emptyText;
    
    public HistoryListController(CardHost host) {
        super(host);
    }

    @Override
    public final void onShow() {
        if (!initialized) {
            initialized = true;
        }
        // Reloaded on every show, so the list reflects the database each time the card appears.
        ResponseList<Bookmark> bookmarks = BookmarkDao.getBookmarks(getContext(),-1,-1,-1,2,50);
        if ((bookmarks==null) || (bookmarks.size()==0)) {
			emptyText.setVisibility(View.VISIBLE);
		} else {
			emptyText.setVisibility(View.GONE);
			adapter.setImages(bookmarks);
		}
    }

    @Override
    public final void createView() {
        view = View.inflate(getContext(), R.layout.history_list, null);
        
        historyList = (ListView) view.findViewById(R.id.history_list);
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        
        View headerView = inflater.inflate(R.layout.padding_8, historyList, false);
    	View footerView = inflater.inflate(R.layout.padding_8, historyList, false);
    	historyList.addHeaderView(headerView);
    	historyList.addFooterView(footerView);
        
    	adapter = new HistoryAdapter(getContext());
    	historyList.setAdapter(adapter);
    	historyList.setOnItemClickListener(this);
    	historyList.setOnItemLongClickListener(this);
        
        emptyText = (TextView) view.findViewById(R.id.empty_text);
    }

    @Override
    public final boolean onBack() {
        // Back leaves the history card by switching to the 书目 tab with an empty subview and
        // reports the event as handled.
        Ebook.getTabController().showTab("书目", "", null, true, true); 
        return true; 
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) { 
        }
    }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The holder's position indexes the adapter, while the ListView position also counts the
		// padding header: tapping the first bookmark gives position 1 but holder.position 0. A
		// view with no holder tag is ignored.
		HistoryViewHolder holder = (HistoryViewHolder) view.getTag();
		if(holder!=null) {
			int pos = holder.position;
			Bookmark bookmark = (Bookmark) adapter.getItem(pos);
			Bundle params = new Bundle();
			params.putSerializable("bookmark_key", bookmark);
			// The bookmark is passed as a Serializable extra under bookmark_key to the
			// bookmark_article subview.
			Ebook.getTabController().showTab("书目", "bookmark_article", params, true, true);
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		HistoryViewHolder holder = (HistoryViewHolder) view.getTag();
		if(holder==null) {
			return false;
		}
		int pos = holder.position;
		// Each dialog gets its own delete listener holding this bookmark, so the confirm button
		// deletes exactly the row that was long-pressed.
		Bookmark bookmark = (Bookmark) adapter.getItem(pos);
		new AlertDialog.Builder(getContext()).setTitle(R.string.history_delete_confirm)
		    .setPositiveButton(R.string.confirm_text, new HistoryDeleteListener(this,bookmark))
		    .setNegativeButton(R.string.cancel_text, new HistoryCancelListener(this)).show();
		// The long press is consumed, so no item click follows it.
		return true;
	}
}
