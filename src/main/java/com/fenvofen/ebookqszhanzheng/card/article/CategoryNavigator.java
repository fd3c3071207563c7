/*
 * Routes card-opening commands for the category browser onto the host's history stack and answers
 * the back command. open picks a branch by card name. "top" builds the first list page.
 * "bookmark_article" rebuilds the path main list, sub list, article for a bookmark.
 * "article_next_cate" pushes an article card for a given sub-category, and "article_pre_cate" pops
 * one card. Any other name does nothing.
 */
package com.fenvofen.ebookqszhanzheng.card.article;

import android.content.Context;
import android.os.Bundle;

import com.fenvofen.ebookqszhanzheng.Ebook;
import com.fenvofen.ebookqszhanzheng.card.CardHost;
import com.fenvofen.ebookqszhanzheng.db.dao.CateMainDao;
import com.fenvofen.ebookqszhanzheng.db.dao.CateSubDao;
import com.fenvofen.ebookqszhanzheng.model.Bookmark;
import com.fenvofen.ebookqszhanzheng.model.MainCategory;
import com.fenvofen.ebookqszhanzheng.model.SubCategory;

import java.util.List;

/**
 * <Pre>
 * ebook App的模板导航器。
 * 用来处理ArticleCard与类别页面。
 * </Pre>
 *
 */
public final class CategoryNavigator extends CardHost {

	/**
	 * 构造一个CategoryNavigator。
	 *
	 * @param context context
	 */
	public CategoryNavigator(Context context) {

		super(context);
	}

	/**
	 * 按命令打开页面
	 * @param cardName string
	 * @param inputBundle b
	 * @param preventFromHistory supress history
	 * @param firstView comply the first view
	 */
	@Override
	public final void open(String cardName, Bundle inputBundle,
			boolean preventFromHistory, boolean firstView) {

		// A null cardName throws NullPointerException here, since contentEquals is called on it.
		if (cardName.contentEquals("top")) {

			// The first page is only built while the history is empty; a repeated "top" while a
			// card is shown changes nothing.
			if (this.getHistory().currentCard() == null) {

				// 看看是否需要分类目录
				List mainBooks = CateMainDao.getAllMains(this.getContext());
				if (mainBooks!=null && mainBooks.size()>0) { // 有多于一类

					MainCategoryPage card = new MainCategoryPage(this);
					this.getHistory().push(card, preventFromHistory, firstView);

				} else { // 仅有一类，不用分类啦
					// With no main categories, a blank MainCategory stands for the whole book, so
					// the sub-category list becomes the root page.
					MainCategory mcate = new MainCategory();
					SubCategoryPage card = new SubCategoryPage(this, mcate);
					this.getHistory().push(card, preventFromHistory, firstView);
				}

			}


		} else if ("bookmark_article".equals(cardName)) {

			if (this.getHistory().currentCard() != null) { // 已有页面时退回根页面
				this.getHistory().popToRoot();
			} else {
				MainCategoryPage card = new MainCategoryPage(this);
				this.getHistory().push(card, false, false);
			}

			// The bundle must carry a Bookmark under "bookmark_key"; its main id, sub-category id
			// and page number select the cards pushed below.
			Bookmark mark = (Bookmark)inputBundle.getSerializable("bookmark_key");

			SubCategoryPage subPage = new SubCategoryPage(this,
					CateMainDao.getMainById(getContext(), mark.getMid()));
			this.getHistory().push(subPage, false, false);

			ArticleCard articleCard = new ArticleCard(this,
					CateSubDao.getSubById(this.getContext(), mark.getCid()),
					mark.getPageno());
			// Only this last push of the rebuilt path passes true as its final argument.
			this.getHistory().push(articleCard, false, true);

		} else if ("article_next_cate".equals(cardName)) {

			SubCategory scate = (SubCategory)inputBundle.getSerializable("cate_sub_key");

			// Opens the sub-category given under "cate_sub_key" at page 1; the extra true goes to
			// the ArticleCard constructor.
			ArticleCard card = new ArticleCard(this, scate, 1, true);
			getHistory().push(card, true, true);


		} else if ("article_pre_cate".equals(cardName)) {

			this.getHistory().pop(true, true); // 回退一次

			// After the pop, the bottom bar is shown again only when the card now on top is not an
			// article card.
			if (!(this.getHistory().currentCard() instanceof ArticleCard)) {
				// 已退出文章页
				Ebook.getTabController().setBottomBarShown(true);
			}

		}
	}

	/**
	 * 查看上一窗口。
	 *
	 * @param command commandToHandle
	 * @return ifBackHandled
	 */
	@Override
	public final boolean handleCommand(String command) {

		if ("back".contentEquals(command)) {
			// The pop's own result tells the caller whether back was handled; every other command
			// returns false.
			return this.getHistory().pop(true, true);
		} else {
			return false;
		}

	}
}
