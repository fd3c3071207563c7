/*
 * Hosts the bookmark list as a card stack. Opening "top" on an empty history pushes a new
 * BookmarkTab, and every other open request is ignored. The only command handled is "back", which
 * pops the history and returns whether the pop succeeded; any other command returns false.
 */
package com.fenvofen.ebookqszhanzheng.bookmarks;

import android.content.Context;
import android.os.Bundle;

import com.fenvofen.ebookqszhanzheng.card.CardHost;

/**
 * 书签导航，为标签提供页面导航功能
 */
public final class BookmarkNavigator extends CardHost {

    /**
     * 构造函数
     *
     * @param context 上下文
     */
    public BookmarkNavigator(Context context) {
        super(context);
    }

    @Override
    public final void open(String path, Bundle params, boolean animated, boolean replace) {
        // 显示首页
        if (path.contentEquals("top") && getHistory().currentCard() == null) {
            BookmarkTab page = new BookmarkTab(this);
            getHistory().push(page, animated, replace);
        }
    }

    @Override
    public final boolean handleCommand(String command) {
        boolean result = false;
        if ("back".contentEquals(command)) {
            result = getHistory().pop(true, true);
        }
        return result;
    }

}
