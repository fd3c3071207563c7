/*
 * Handles message 1 by making the Ebook's main layout focusable and visible, activating its
 * window, then sending it the "forward" command; any other message is ignored.
 */
package com.fenvofen.ebookqszhanzheng;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * 主界面消息处理：收到消息 1 时显示主视图，激活窗口并转发 "forward" 命令。
 */
final class MainHandler extends Handler {
	private Ebook ebook;

	MainHandler(Ebook ebook) {
		super();
		this.ebook = ebook;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1: {
			ebook.findViewById(R.id.main_view_layout).setFocusable(true);
			ebook.findViewById(R.id.main_view_layout).setVisibility(View.VISIBLE);
			ebook.getWindow().makeActive();
			ebook.handleCommand("forward");

		}
			break;
		default:
			break;
		}
	}
}
