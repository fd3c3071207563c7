package com.fenvofen.ebookqszhanzheng.card.article;

import android.view.View;
import android.widget.TextView;

/**
 * 类别项的行视图容器。
 */
final class SubCategoryViewHolder {

	/**
	 * 类别标题控件
	 */
	TextView titleView;

	/**
	 *  类别内容项主体
	 */
	View itemLayout;

	/**
	 *  item之间的分隔条
	 */
	View divider;

	/**
	 * 位置
	 */
	int position;

	/**
	 * 类别数据适配器
	 */
	private SubCategoryAdapter adapter;

	/**
	 * 构造一个SubCategoryViewHolder。
	 *
	 * @param adapter ImageAdapter
	 */
	SubCategoryViewHolder(SubCategoryAdapter adapter) {
		// The holder is stored as the row's tag. position is rewritten on every bind, because
		// recycled rows change items.
		this.adapter = adapter;
	}

}
