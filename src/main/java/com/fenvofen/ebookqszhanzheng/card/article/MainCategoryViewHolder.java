/*
 * Holds one main-category row's views and its adapter index, which MainCategoryAdapter.getView
 * writes on each bind and MainCategoryPage.onItemClick reads back.
 */
package com.fenvofen.ebookqszhanzheng.card.article;

import android.view.View;
import android.widget.TextView;

/**
 * 大类列表条目的视图容器。
 */
final class MainCategoryViewHolder {

	/**
	 * 大类标题控件
	 */
	TextView titleView;

	/**
	 *  大类内容项主体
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
	 * 大类数据适配器
	 */
	private MainCategoryAdapter adapter;

	/**
	 * 构造一个MainCategoryViewHolder。
	 *
	 * @param adapter ImageAdapter
	 */
	MainCategoryViewHolder(MainCategoryAdapter adapter) {
		this.adapter = adapter;
	}

}
