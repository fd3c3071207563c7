/*
 * When TabManager's fade-and-scale-in animation ends, this listener leaves the current tab's
 * content visible and detaches the animation from it. It reads currentTab at the end of the
 * animation, not at its start. Start and repeat events are ignored.
 */
package com.fenvofen.ebookqszhanzheng.tabs;

import android.view.View;
import android.view.animation.Animation;

/**
 * 结束动画监听器
 */
final class ShowOnEndListener implements Animation.AnimationListener {

    /**
     * 标签管理器
     */
    private TabManager manager = null;

    /**
     * 构造函数
     * @param manager 标签管理器
     */
    ShowOnEndListener(TabManager manager) {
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
        if (manager.currentTab.content != null) {
            manager.currentTab.content.setVisibility(View.VISIBLE);
            manager.currentTab.content.setAnimation(null);
        }
    }
}
