package com.fenvofen.ebookqszhanzheng.card.article;

/**
 * 延迟修改全文简繁体
 *
 */
final class ScriptSwitchTask implements Runnable {

	/**
	 * 简体或者繁体
	 */
	private int mode;

	/**
	 * SubCategoryPage
	 */
	private SubCategoryPage page;

	/**
	 * 构造一个ScriptSwitchTask。
	 * @param page SubCategoryPage
	 * @param mode int
	 */
	ScriptSwitchTask(SubCategoryPage page, int mode) {
		this.page = page;
		this.mode = mode;
	}

	@Override
	public final void run() {
		// This runs on the page's handler after the delay set in onShow. Mode 1 means traditional;
		// any other value means simplified.
		this.page.doSwitch(this.mode);
	}
}
