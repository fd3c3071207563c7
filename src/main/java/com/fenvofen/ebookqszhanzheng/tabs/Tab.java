package com.fenvofen.ebookqszhanzheng.tabs;

import android.view.View;

import com.fenvofen.ebookqszhanzheng.card.CardHost;

/**
 * 标签
 */
public final class Tab {
	
	/**
	 * 当前标签所绑定的面板
	 */
	CardHost	page	= null;
	
	/**
	 * 标签视图集合
	 */
	View			content	= null;
	
	/**
	 * 标签按钮
	 */
	View			button	= null;
	
	/**
	 * 标签对应的面板视图
	 */
	View			pageView	= null;
	
	/**
	 * 标签值
	 */
	String			tag		= null;
	
	/**
	 * 标签管理器
	 */
	private TabManager	manager	= null;
	
	/**
	 * 标签同级顺序
	 */
	int			index	= 0;
	
	/**
	 * 构造函数
	 * @param manager 标签管理器
	 * @param tag 标签值
	 * @param page 面板
	 * @param button 按钮
	 */
	public Tab(TabManager manager, String tag, CardHost page, View button) {
		// The button receives the tag so TabManager.onClick can map a click back to this tab.
		// index is assigned by TabManager.addTab.
		super();
		this.manager = manager;
		this.tag = tag;
		this.page = page;
		this.button = button;
		if (button != null) {
			button.setTag(tag);
		}
	}
	
	/**
	 * 获取对应的面板
	 * @return 面板
	 */
	public final CardHost getPage() {
		return page;
	}
	
}
