/*
 * Builds the rows of the main-category list from the MainCategory objects held by the base
 * adapter. getView reuses a recycled row through the MainCategoryViewHolder stored as its tag. It
 * picks a top, middle or bottom background by position. It shows each title in traditional or
 * simplified Chinese, as set by the "key_tran_simp" preference.
 */
package com.fenvofen.ebookqszhanzheng.card.article;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raltavo.commons.image.BaseImageAdapter;
import com.fenvofen.ebookqszhanzheng.R;
import com.fenvofen.ebookqszhanzheng.model.MainCategory;
import com.fenvofen.ebookqszhanzheng.util.ChineseConverter;
import com.fenvofen.ebookqszhanzheng.util.PrefsUtils;

/**
 * MainCategoryAdapter
 *
 */
public final class MainCategoryAdapter extends BaseImageAdapter {

	/**
	 * 环境
	 */
	private Context context;

	/**
	 * 构造一个MainCategoryAdapter。
	 *
	 * @param context context
	 */
	public MainCategoryAdapter(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {

		MainCategoryViewHolder holder;

		// A new row is inflated only when no recycled view is offered; its holder is kept as the
		// tag so later binds skip the findViewById lookups.
		if (convertView == null) {

			holder = new MainCategoryViewHolder(this);

			convertView = View.inflate(this.context, R.layout.cate_main_item, null);

			holder.titleView = (TextView) convertView.findViewById(R.id.cate_main_title);

			holder.itemLayout = convertView.findViewById(R.id.cate_main_item_layout);
			holder.divider = convertView.findViewById(R.id.list_devider);

			convertView.setTag(holder);

		} else {

			holder = (MainCategoryViewHolder) convertView.getTag();

		}

		holder.position = position;

		// Position 0 is checked first, so a one-row list gets the top background with its divider
		// hidden.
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

		MainCategory cate = (MainCategory) this.getImages().get(position);

		if (!ChineseConverter.isEmpty(cate.getTitle())) {

			// A preference of 1 means traditional. The converted title is written back into the
			// model object, so the list data itself changes each time a row with a title is bound.
			if (PrefsUtils.getInt(this.context, "key_tran_simp") == 1) {
				// 设置标题
				cate.setTitle( ChineseConverter.toTraditional(cate.getTitle()) );
			} else {
				// 设置标题
				cate.setTitle( ChineseConverter.toSimplified(cate.getTitle()) );
			}

			// The title is parsed as HTML, so markup in it is rendered rather than shown as text.
			holder.titleView.setText(Html.fromHtml(cate.getTitle()));
		}

		return convertView;
	}

}
