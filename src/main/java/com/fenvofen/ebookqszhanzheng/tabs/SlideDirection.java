package com.fenvofen.ebookqszhanzheng.tabs;

/**
 * 滑动方向
 */
enum SlideDirection {
	
	/**
	 * 向左方向
	 */
	LEFT,
	
	/**
	 * 向右方向
	 */
	RIGHT
	
}
