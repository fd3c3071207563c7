/*
 * Builds the rows of a sub-category list from SubCategory objects. It reuses recycled rows through
 * a SubCategoryViewHolder tag and picks top, middle or bottom backgrounds by position, as the
 * main-category list does. Titles are shown as stored, with no script conversion here;
 * SubCategoryPage.doSwitch rewrites them in the data and then refreshes.
 */
package com.fenvofen.ebookqszhanzheng.card.article;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raltavo.commons.image.BaseImageAdapter;
import com.fenvofen.ebookqszhanzheng.R;
import com.fenvofen.ebookqszhanzheng.model.SubCategory;
import com.fenvofen.ebookqszhanzheng.util.ChineseConverter;

/**
 *  SubCategoryAdapter
 *
 */
public final class SubCategoryAdapter extends BaseImageAdapter {

	/**
	 * 环境
	 */
	private Context context;

	/**
	 * 构造一个SubCategoryAdapter。
	 *
	 * @param context context
	 */
	public SubCategoryAdapter(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {

		SubCategoryViewHolder holder;

		if (convertView == null) {

			holder = new SubCategoryViewHolder(this);

			convertView = View.inflate(this.context, R.layout.cate_sub_item, null);

			holder.titleView = (TextView) convertView.findViewById(R.id.cate_sub_title);

			holder.itemLayout = convertView.findViewById(R.id.cate_sub_item_layout);
			holder.divider = convertView.findViewById(R.id.list_devider);

			convertView.setTag(holder);

		} else {

			holder = (SubCategoryViewHolder) convertView.getTag();

		}

		// Writing the position on every bind keeps a recycled row's holder pointing at the item it
		// shows now, which onItemClick relies on.
		holder.position = position;

		// With a single row, position 0 is matched first, giving it the top style.
		if (position == 0) {
			holder.itemLayout.setBackgroundResource(R.drawable.cate_item_top);
			holder.divider.setVisibility(View.INVISIBLE);
		} else if (position == this.getCount()-1) {
			holder.itemLayout.setBackgroundResource(R.drawable.cate_item_bottom);
			holder.divider.setVisibility(View.VISIBLE);
		} else {
			holder.itemLayout.setBackgroundResource(R.drawable.cate_item_middle);
			holder.divider.setVisibility(View.VISIBLE);
		}

		SubCategory cate = (SubCategory) this.getImages().get(position);

		if (!ChineseConverter.isEmpty(cate.getTitle())) {
			// 设置标题
			holder.titleView.setText(Html.fromHtml(cate.getTitle()));
		}

		return convertView;
	}

}
