/*
 * Forwards swipe gestures to the ArticleCard it was built with: a swipe forward calls nextPage and
 * a swipe back calls prevPage, with no checks of its own.
 */
package com.fenvofen.ebookqszhanzheng.card.article;

import com.fenvofen.ebookqszhanzheng.views.SwipeListener;

/**
 *  翻页监听器
 *
 */
final class ArticlePageFlipListener implements SwipeListener {
	
	/**
	 * ArticleCard
	 */
	private ArticleCard page;
	
	/**
	 *  构造一个ArticlePageFlipListener。
	 * @param page ArticleCard
	 */
	ArticlePageFlipListener(ArticleCard page) {
		this.page = page;
	}
	
	/**
	 * 下一页
	 */
	@Override
	public final void onSwipeNext() {
		this.page.nextPage();
	}
	
	/**
	 * 上一页
	 */
	@Override
	public final void onSwipePrevious() {
		this.page.prevPage();
	}
}
