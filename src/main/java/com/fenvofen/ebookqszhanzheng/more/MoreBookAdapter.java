/*
 * Binds BookInfo entries into rows of a grouped list, reusing recycled row views through a
 * MoreBookHolder tag and choosing a top, middle or bottom background by position. Each row shows
 * only the book name, wrapped in 《》 brackets.
 */
package com.fenvofen.ebookqszhanzheng.more;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raltavo.commons.image.BaseImageAdapter;
import com.fenvofen.ebookqszhanzheng.R;
import com.fenvofen.ebookqszhanzheng.model.BookInfo;
import com.fenvofen.ebookqszhanzheng.util.ChineseConverter;

public final class MoreBookAdapter extends BaseImageAdapter {
	private Context context;

	public MoreBookAdapter(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public final View getView(int pos, View convertView, ViewGroup parent) {
		MoreBookHolder holder = null;
		if (null == convertView) {
			holder = new MoreBookHolder(this);
			convertView = View.inflate(context, R.layout.more_book_item, null);
			holder.title = (TextView) convertView.findViewById(R.id.more_book_title);
			holder.itemLayout = convertView.findViewById(R.id.more_book_item_layout);
			holder.divider = convertView.findViewById(R.id.list_devider);
			convertView.setTag(holder);
		} else {
			holder = (MoreBookHolder) convertView.getTag();
		}
		// Stored on each bind so MoreBookListController can map a tapped row to its book, even
		// after the view has been recycled.
		holder.position = pos;
		// first and last rows get rounded backgrounds
		if (pos == 0) {
			// A list with a single row takes this branch, since pos 0 is tested before the last
			// position.
			holder.itemLayout.setBackgroundResource(R.drawable.cate_item_top);
			holder.divider.setVisibility(View.INVISIBLE);
		} else if (pos == this.getCount() - 1) {
			holder.itemLayout.setBackgroundResource(R.drawable.cate_item_bottom);
			holder.divider.setVisibility(View.VISIBLE);
		} else {
			holder.itemLayout.setBackgroundResource(R.drawable.cate_item_middle);
			holder.divider.setVisibility(View.VISIBLE);
		}
		BookInfo book = (BookInfo) super.getImages().get(pos);
		// An empty name leaves the title blank.
		if (!ChineseConverter.isEmpty(book.getName())) {
			// A name X is shown as 《X》.
			holder.title.setText("《" + book.getName() + "》");
		} else {
			holder.title.setText("");
		}
		return convertView;
	}
}
