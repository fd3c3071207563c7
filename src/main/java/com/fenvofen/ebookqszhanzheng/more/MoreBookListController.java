/*
 * Card listing further books: createView reads a JSON array from the internal file morebook.txt,
 * turns each element into a BookInfo with BookInfoParser and hands the result to a
 * MoreBookAdapter, showing the empty text when none are parsed. onShow refreshes the list and
 * converts the navigation title between traditional and simplified script according to a
 * preference. Tapping a book that has a URL loads it into a new WebView and shows a loading toast.
 * createView must run before onShow, which reads titleText.
 */
package com.fenvofen.ebookqszhanzheng.more;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.raltavo.commons.types.ResponseList;
import com.fenvofen.ebookqszhanzheng.R;
import com.fenvofen.ebookqszhanzheng.card.Card;
import com.fenvofen.ebookqszhanzheng.card.CardHost;
import com.fenvofen.ebookqszhanzheng.model.BookInfo;
import com.fenvofen.ebookqszhanzheng.parser.BookInfoParser;
import com.fenvofen.ebookqszhanzheng.util.ChineseConverter;
import com.fenvofen.ebookqszhanzheng.util.FileUtils;
import com.fenvofen.ebookqszhanzheng.util.PrefsUtils;

import org.json.JSONArray;
import org.json.JSONException;

public final class MoreBookListController extends Card implements View.OnClickListener, AdapterView.OnItemClickListener {
    private TextView titleText;
    private ListView bookList;
    private Button backButton;
    private TextView emptyText;
    private MoreBookAdapter adapter;
    private boolean initialized = false;

    public MoreBookListController(CardHost host) {
        super(host);
    }

    @Override
    public final void onShow() {
        if (!initialized) {
            initialized = true;
        }
        if(this.adapter!=null) {
        	this.adapter.notifyDataSetChanged();
        }
        
        // The title is converted from its current text on each show, so it follows changes to
        // key_tran_simp: the value 1 selects traditional, and any other value selects simplified.
        String text = (String) titleText.getText();
        if(PrefsUtils.getInt(getContext(),"key_tran_simp")==1) {
        	titleText.setText(ChineseConverter.toTraditional(text));
        } else {
        	titleText.setText(ChineseConverter.toSimplified(text));
        }
    }

    @Override
    public final void createView() {
        view = View.inflate(getContext(), R.layout.more_book_list, null);

        bookList = (ListView) view.findViewById(R.id.more_book_list);
        bookList.setOnItemClickListener(this);
        emptyText = (TextView) view.findViewById(R.id.empty_text);

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View headerView = inflater.inflate(R.layout.padding_8, bookList, false);
        View footerView = inflater.inflate(R.layout.padding_8, bookList, false);
        bookList.addHeaderView(headerView);
        bookList.addFooterView(footerView);

        adapter = new MoreBookAdapter(getContext());
        bookList.setAdapter(adapter);
        
        ResponseList<BookInfo> book_categorys = new ResponseList<BookInfo>();
        ResponseList<BookInfo> scanedBooks = new ResponseList<BookInfo>();
        ResponseList<BookInfo> remoteBookCategorys = new ResponseList<BookInfo>();
		try {
			// the book list is a JSON array of book entries
			String bookCategoryCache = FileUtils.readInternalFile(getContext(), "morebook.txt");
			JSONArray categorys = new JSONArray(bookCategoryCache);
			int cnt = categorys.length();
			if (cnt > 0) {
				for (int i = 0; i < cnt; i++) {
					// Each array element is read as a string and parsed on its own into a
					// BookInfo.
					String category = categorys.getString(i);
					BookInfoParser bookInfoParser = new BookInfoParser();
					remoteBookCategorys.add(bookInfoParser.parseBookInfo(category));
				}
			}
			// Assigned only after the whole loop, so a JSONException on any element discards every
			// book parsed before it.
			book_categorys = remoteBookCategorys;

		} catch (JSONException e) {
			Log.w("MoreBookListController",e);
			// On a parse failure the list falls back to the empty scanedBooks, which leads to the
			// empty text below.
			book_categorys = scanedBooks;
		}
		ResponseList<BookInfo> books = new ResponseList<BookInfo>();
		for(BookInfo book:book_categorys) {
			books.add(book);
		}
        if (books.size() == 0) {
			emptyText.setVisibility(View.VISIBLE);
		} else {
			emptyText.setVisibility(View.GONE);
			adapter.setImages(books);
		}

        // Looked up after the list setup but still inside createView, so it is set before onShow
        // reads it.
        titleText = (TextView) view.findViewById(R.id.navigation_title);
        backButton = (Button) view.findViewById(R.id.navigation_back_button);
        backButton.setOnClickListener(this);
    }

    @Override
    public final boolean onBack() {
        // Back is sent as the "back" command, and its result is whatever the command handler
        // reports.
        return getCommandHandler().handleCommand("back");
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
        case R.id.navigation_back_button:
            {
                onBack(); 
                break; 
            } 
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    	// Rows are recognized by their root view id, and holder.position indexes the adapter
    	// rather than the ListView position, which also counts the padding header; the bounds
    	// check drops any position outside the current list.
    	if(view.getId() == R.id.more_book_item_top_layout) {
    		Bundle params = new Bundle();
    		MoreBookHolder holder = (MoreBookHolder) view.getTag();
    		int pos = holder.position;
    		if (pos < 0 || pos >= adapter.getCount()) {
    			return;
    		}
    		BookInfo book = (BookInfo) adapter.getItem(pos);
    		// A book without a URL does nothing when tapped.
    		if(!ChineseConverter.isEmpty(book.getUrl())) { 
    			WebView webView = new WebView(getContext());
    			webView.loadUrl(book.getUrl());
    			Toast.makeText(getContext(), R.string.more_being_load,Toast.LENGTH_SHORT).show();
    		}
    	}
    }
}
