/*
 * Binds bookmark records into rows of a grouped list. getView reuses a recycled row and its tagged
 * holder, picks a top, middle or bottom background from the row position, and fills the main
 * title, page label, chapter title and date from the Bookmark at that position. The position is
 * kept in the holder so the click handlers in HistoryListController can map a tapped row back to
 * its bookmark.
 */
package com.fenvofen.ebookqszhanzheng.history;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raltavo.commons.image.BaseImageAdapter;
import com.fenvofen.ebookqszhanzheng.R;
import com.fenvofen.ebookqszhanzheng.model.Bookmark;
import com.fenvofen.ebookqszhanzheng.util.ChineseConverter;

public final class HistoryAdapter extends BaseImageAdapter {
    private Context context;
    private String pageLabel;

	public HistoryAdapter(Context context) {
        super(context);
        this.context = context;
        // Read once here; getView puts each bookmark's page number in place of the ${page} token
        // in this label.
        pageLabel = context.getResources().getString(R.string.page_text);
    }

    @Override
    public final View getView(int pos, View convertView, ViewGroup parent) {
    	HistoryViewHolder holder = null;
    	// A new row is inflated, and its child views cached in a holder set as its tag, only when
    	// no recycled view is offered; a recycled row reuses its cached holder.
    	if (null == convertView) {
    			holder = new HistoryViewHolder(this);
    			convertView = View.inflate(context, R.layout.history_item, null);
        		holder.mainTitle = (TextView) convertView.findViewById(R.id.history_mtitle);
        		holder.chapterTitle = (TextView) convertView.findViewById(R.id.history_ctitle);
        		holder.dateText = (TextView) convertView.findViewById(R.id.history_date);
        		holder.infoLayout = convertView.findViewById(R.id.history_info_layout);
        		holder.divider = convertView.findViewById(R.id.list_devider);
        		holder.pageText = (TextView) convertView.findViewById(R.id.history_page);
        		convertView.setTag(holder);
    	} else {
    		holder = (HistoryViewHolder) convertView.getTag();
    	}
    	// Set on every bind, because a recycled holder still carries the position of the row it
    	// showed before.
    	holder.position = pos;
    	// With three rows, row 0 gets the top background and no divider, row 1 the middle one and
    	// row 2 the bottom one; a single row takes this first branch because pos 0 is tested
    	// before the last position.
    	if(pos==0) {
    		holder.infoLayout.setBackgroundResource(R.drawable.cate_item_top);
    		holder.divider.setVisibility(View.INVISIBLE);
    	} else if(pos == this.getCount()-1) {
    		holder.infoLayout.setBackgroundResource(R.drawable.cate_item_bottom);
    		holder.divider.setVisibility(View.VISIBLE);
    	} else {
    		holder.infoLayout.setBackgroundResource(R.drawable.cate_item_middle);
    		holder.divider.setVisibility(View.VISIBLE);
    	}
        
        // Titles are rendered as HTML, so markup in them shows as formatting rather than as text.
        Bookmark bookmark = (Bookmark) super.getImages().get(pos);
        if(!ChineseConverter.isEmpty(bookmark.getMtitle())) {
        	holder.mainTitle.setText(Html.fromHtml(bookmark.getMtitle()));
        	holder.mainTitle.setVisibility(View.VISIBLE);
        } else {
        	holder.mainTitle.setVisibility(View.GONE);
        }
        // A zero or negative page number hides the label; page 12 turns ${page} in the label into
        // 12.
        if(bookmark.getPageno()>0) {
        	holder.pageText.setText(pageLabel.replace("${page}", "" + bookmark.getPageno()));
        	holder.pageText.setVisibility(View.VISIBLE);
        } else {
        	holder.pageText.setVisibility(View.GONE);
        }
        // Chapter title and date are never hidden; an empty one leaves its text blank.
        if(!ChineseConverter.isEmpty(bookmark.getCtitle())) {
        	holder.chapterTitle.setText(Html.fromHtml(bookmark.getCtitle()));
        } else {
        	holder.chapterTitle.setText("");
        }
        if(!ChineseConverter.isEmpty(bookmark.getDate())) {
        	holder.dateText.setText(bookmark.getDate());
        } else {
        	holder.dateText.setText("");
        }
        
        return convertView;
    }

	
}
