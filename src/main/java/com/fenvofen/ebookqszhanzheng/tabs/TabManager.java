/*
 * Keeps the registered tabs, slides the ViewSwitcher between their page views, and shows or hides
 * the bar of tab buttons. setSwitcher and setBottomBar must be called before showTab, canGoBack or
 * setBottomBarShown, because those methods use both views without null checks. showTab updates the
 * shared currentTab and previousTab, opens the page and swaps the views. Each page view is tagged
 * with its tab's tag, which is how canGoBack maps the visible view back to a tab.
 */
package com.fenvofen.ebookqszhanzheng.tabs;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ViewSwitcher;

import com.fenvofen.ebookqszhanzheng.Ebook;
import com.fenvofen.ebookqszhanzheng.R;
import com.fenvofen.ebookqszhanzheng.card.CardHost;
import com.fenvofen.ebookqszhanzheng.views.TensionOvershootInterpolator;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 标签管理器
 */
public final class TabManager implements View.OnClickListener, Animation.AnimationListener {
	
	/**
	 * 标签对象集合
	 */
	private ArrayList<Tab> tabs;
	
	/**
	 * 当前标签
	 */
	Tab currentTab = null;
	
	/**
	 * 以前的标签
	 */
	Tab previousTab = null;

	/**
	 * 上下文对象
	 */
	private Context context = null;

	/**
	 * 向左滑进的动画
	 */
	private Animation slideInLeft = null;
	
	/**
	 * 向右滑进的动画
	 */
	private Animation slideInRight = null;
	
	/**
	 * 向左滑出的动画
	 */
	private Animation slideOutLeft = null;
	
	/**
	 * 向右滑出的动画
	 */
	private Animation slideOutRight = null;

	/**
	 * 渐进显示的动画
	 */
	private Animation fadeScaleIn = null;

	/**
	 * 渐退隐藏的动画
	 */
	private Animation fadeOut = null;

	/**
	 * 切换视图
	 */
	private ViewSwitcher switcher = null;

	/**
	 * 底部条容器视图
	 */
	private View bottomBar = null;

	/**
	 * 底部条是否显示
	 */
	private boolean bottomBarShown = false;

	/**
	 * 构造函数
	 * @param context 上下文对象
	 */
	public TabManager(Context context) {
		this.context = context;
		tabs = new ArrayList<Tab>();
		slideInLeft = AnimationUtils.loadAnimation(context,
                R.anim.slide_in_left);
		// Only the two slide-in animations report to this class, so the click lock and the card
		// refresh happen once per switch and not again for the slide-out.
		slideInLeft.setAnimationListener(this);
		slideInRight = AnimationUtils.loadAnimation(context,
                R.anim.slide_in_right);
		slideInRight.setAnimationListener(this);
		slideOutLeft = AnimationUtils.loadAnimation(context,
                R.anim.slide_out_left);
		slideOutRight = AnimationUtils.loadAnimation(context,
                R.anim.slide_out_right);
		fadeScaleIn = AnimationUtils.loadAnimation(context,
                R.anim.fadescale_in);
		TensionOvershootInterpolator interpolator = new TensionOvershootInterpolator();
		interpolator.setTension();
		fadeScaleIn.setInterpolator(interpolator);
		fadeScaleIn.setStartTime(65535L);
		// The content fade-in and fade-out report to separate listeners, which show the current
		// tab's content or hide the previous tab's content when they finish.
		fadeScaleIn.setAnimationListener(new ShowOnEndListener(this));
		fadeOut = AnimationUtils.loadAnimation(context, R.anim.fade_out);
		fadeOut.setStartTime(65535L);
		fadeOut.setAnimationListener(new HideOnEndListener(this));
	}

	/**
	 * 查找标签
	 * @param tag 标签值
	 * @return 返回标签实例
	 */
	private Tab findTab(String tag) {
		Iterator<Tab> iterator = tabs.iterator();
		@SuppressWarnings("UnnecessaryLocalVariable")
		Tab result = null;
		while (iterator.hasNext()) {
			Tab tab = iterator.next();
			// The first tab added with a matching tag wins, and null means no tab matched.
			if (tab.tag.contentEquals(tag)) {
				result = tab;
				break;
			}
		}
		return result;
	}

	/**
	 * 切换容器内的视图对象
	 * @param currentView 当前视图
	 * @param newView 新视图
	 * @param direction 滑动方向
	 * @param animated true为有动画
	 */
	private void switchView(View currentView, View newView,
			SlideDirection direction, boolean animated) {
		if (!animated) {
			switcher.setInAnimation(null);
			switcher.setOutAnimation(null);
		} else {
			// 根据滑动方向设置动画
			if (direction == SlideDirection.LEFT) {
				switcher.setInAnimation(slideInLeft);
				switcher.setOutAnimation(slideOutLeft);
			} else {
				switcher.setInAnimation(slideInRight);
				switcher.setOutAnimation(slideOutRight);
			}
		}

		// Every old child has its animation cleared and is set GONE before all children are
		// removed and re-added. Nested switchers only lose their animations.
		resetChildren(switcher, true);
		switcher.removeAllViews();
		// With no current view, the switcher holds one child and showNext wraps back to it.
		// Otherwise the old view sits at index 0 and showNext moves to the new view at index 1,
		// playing the chosen in and out animations.
		if (currentView == null) {
			newView.setVisibility(View.VISIBLE);
			switcher.addView(newView, 0);
		} else {
			newView.setVisibility(View.VISIBLE);
			currentView.setVisibility(View.VISIBLE);
			switcher.addView(currentView, 0);
			switcher.addView(newView, 1);
		}
		switcher.showNext();
	}

	/**
	 * 重置子视图
	 * @param parent 根视图
	 * @param hide 是否隐藏
	 */
	private void resetChildren(ViewSwitcher parent, boolean hide) {
		if (parent == null) {
			return;
		}
		int childCount = parent.getChildCount();
		for (int i = 0; i < childCount; i++) {
			View child = parent.getChildAt(i);
			if (child instanceof ViewSwitcher) {
				resetChildren((ViewSwitcher) child, false);
			}
			child.clearAnimation();
			if (hide) {
				child.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 设置标签是否可点击
	 * @param clickable true为可点击，false为不可点击
	 */	
	private void setTabsClickable(boolean clickable) {
		Iterator<Tab> iterator = tabs.iterator();
		while (iterator.hasNext()) {
			Tab tab = iterator.next();
			if (tab.button != null) {
				tab.button.setClickable(clickable);
			}
		}
	}

	/**
	 * 获取当前标签
	 * @return 返回当前标签
	 */
	public final Tab getCurrentTab() {
		return currentTab;
	}

	/**
	 * 设置底部条容器视图
	 * @param container 底部条容器视图
	 */
	public final void setBottomBar(View container) {
		bottomBar = container;
	}

	/**
	 * 设置切换视图
	 * @param switcher 切换视图
	 */
	public final void setSwitcher(ViewSwitcher switcher) {
		this.switcher = switcher;
	}

	/**
	 * 添加标签
	 * @param tag 标签值
	 * @param page 面板
	 * @param button 标签按钮
	 */
	public final void addTab(String tag, CardHost page, View button) {
		Tab tab = new Tab(this, tag, page, button);
		// The index is the order in which tabs are added, and showTab uses it to decide the slide
		// direction.
		tab.index = tabs.size();
		tabs.add(tab);
		if (button != null) {
			button.setOnClickListener(this);
		}
	}

	/**
	 * 显示标签
	 * @param tag 标签值
	 * @param path 访问路径
	 * @param params 参数
	 * @param animated true为有动画
	 * @param replace 是否替换历史记录
	 */
	public final void showTab(String tag, String path, Bundle params,
			boolean animated, boolean replace) {
		Tab tab = findTab(tag);
		if (tab == null) {
			return;
		}
		// 记录当前、上一个操作的标签对象
		previousTab = currentTab;
		if (previousTab != null) {
			if (currentTab.button != null) {
				previousTab.button.setSelected(false);
			}
			if (currentTab.content != null) {
				previousTab.content.clearAnimation();
                previousTab.content.setVisibility(View.INVISIBLE);
			}
		}
		currentTab = tab;
		if (currentTab.button != null) {
			currentTab.button.setSelected(true);
		}
		if (currentTab.content != null) {
			currentTab.content.setVisibility(View.VISIBLE);
		}
		if (currentTab.content != null) {
			currentTab.content.startAnimation(fadeScaleIn);
		}
		if (currentTab.pageView == null) {
			// The page's root view is fetched only once and tagged with the tab tag, which
			// canGoBack later reads from the switcher's current view.
			currentTab.pageView = currentTab.page.getRootView();
			currentTab.pageView.setTag(tab.tag);
		}
		// 重新打开当前面板
		if (TextUtils.isEmpty(path)) {
			currentTab.page.open("top", null, animated, replace);
		} else {
			currentTab.page.open(path, params, animated, replace);
		}
		// The first tab shown replaces whatever the switcher holds, with no slide.
		if (previousTab == null) {
			switcher.removeAllViews();
			switcher.addView(currentTab.pageView);
			switcher.showNext();
		} else {
			View currentView = switcher.getCurrentView();
			View newView = currentTab.pageView;
			if (currentView != newView) {
				// For example, going from the tab at index 2 to index 0 slides LEFT, and going
				// from 0 to 2 slides RIGHT. Equal indexes with different views switch without
				// animation.
				if (previousTab.index > currentTab.index) {
					switchView(currentView, newView, SlideDirection.LEFT,
							animated);
				} else if (previousTab.index < currentTab.index) {
					switchView(currentView, newView, SlideDirection.RIGHT,
							animated);
				} else {
					switchView(currentView, newView, SlideDirection.RIGHT,
							false); 					
				}
			}
			// 如果无动画则直接刷新当前面板
			if (!animated) {
				currentTab.page.refreshCard();
			}
		}
	}

	/**
	 * 显示或隐藏底部条
	 * @param shown true为显示，false为隐藏
	 */
	public final void setBottomBarShown(boolean shown) {
		bottomBarShown = shown;
		if (shown) {
			// A true value turns Ebook's full-screen flag on and false turns it off. In both cases
			// the bar slides, and tab clicks follow the bar's state.
			if (bottomBar.getVisibility() != View.VISIBLE) {
				bottomBar.setVisibility(View.VISIBLE);
			}
			Ebook.setFullScreen(true);
            bottomBar.clearAnimation();
			bottomBar.startAnimation(AnimationUtils.loadAnimation(context,
                    R.anim.slide_in_bottom));
			setTabsClickable(true);
		} else {
			Ebook.setFullScreen(false);
            bottomBar.clearAnimation();
			bottomBar.startAnimation(AnimationUtils.loadAnimation(context,
                    R.anim.slide_out_bottom));
			setTabsClickable(false);
		}
	}

    /**
     * 销毁标签
     */
    public final void destroyTabs() {
		// Clears each tab page's history; the tabs themselves stay registered.
		if (tabs != null) {
			Iterator<Tab> iterator = tabs.iterator();
			while (iterator.hasNext()) {
				Tab tab = iterator.next();
				tab.page.clearHistory();
			}
		}
	}

	/**
	 * 判断当前操作的标签是否可以回退
	 * @return true为可以回退，false为不能回退
	 */
	public final boolean canGoBack() {
		boolean result = false;
		// Returns false when the switcher shows nothing, the view has no tag, or no tab matches.
		// Otherwise the page decides.
		View currentView = switcher.getCurrentView();
		if (currentView != null) {
			String tag = (String) currentView.getTag();
			if (tag != null) {
				Tab tab = findTab(tag);
				if (tab != null) {
					result = tab.page.canGoBack();
				}
			}
		}
		return result;
	}

    /**
     * 显示首页标签
     */
    public final void showHome() {
		// Needs at least one tab. The first tab added opens at its top path with no animation.
		showTab(this.tabs.get(0).tag, "", null, false, true);
	}

	@Override
	public final void onAnimationStart(Animation animation) {
		if (bottomBarShown) {
			setTabsClickable(false);
		}
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {

	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		currentTab.page.refreshCard();
		// Tabs are unlocked only while the bar is shown, so a slide never re-enables tabs that
		// setBottomBarShown(false) disabled.
		if (bottomBarShown) {
			 setTabsClickable(true); 
		 }
	}

	@Override
	public final void onClick(View v) {
		// Tab set each button's tag to its tab tag, so a click hides the keyboard and then shows
		// that tab, animated, at its top path.
		String tag = (String) v.getTag();
		Ebook.hideKeyboard();
		showTab(tag, "", null, true, true);
	}
	
}
