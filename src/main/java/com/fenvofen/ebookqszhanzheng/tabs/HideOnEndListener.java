/*
 * When an animation it is attached to ends, this listener makes the previous tab's content
 * invisible and detaches the animation from it. TabManager attaches it to its fade-out animation,
 * and start and repeat events are ignored.
 */
package com.fenvofen.ebookqszhanzheng.tabs;

import android.view.View;
import android.view.animation.Animation;

/**
 * 隐藏监听器
 */
final class HideOnEndListener implements Animation.AnimationListener {

    /**
     * 标签管理器
     */
    private TabManager manager = null;

    /**
     * 构造函数
     * @param manager 标签管理器
     */
    HideOnEndListener(TabManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        // 不作任何操作
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
        // 不作任何操作
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        if (manager.previousTab.content != null) {
            manager.previousTab.content.setVisibility(View.INVISIBLE);
            manager.previousTab.content.setAnimation(null);
        }
    }
}
