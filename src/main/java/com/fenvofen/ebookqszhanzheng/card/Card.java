/*
 * Base for a screen managed by a CardHost: the host supplies context, history and command
 * handling, and getView builds the view through the subclass's createView. Each card owns a
 * Handler whose callback is the card itself, so message 1 (sent by CardHistory) runs onShow and
 * clears Ebook's pending list; every message is reported as handled.
 */
package com.fenvofen.ebookqszhanzheng.card;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.fenvofen.ebookqszhanzheng.Ebook;


/**
 * 卡片基类：由 CardHost 管理，收到消息 1 时调用 onShow() 并清空待处理列表。
 */
public abstract class Card extends CardBase implements Handler.Callback, CommandHandler {
	protected View view;
	protected CardHost host;
	public Handler handler;

	public Card(CardHost host) {
		this.host = host;
		this.handler = new Handler(this);
	}

	public abstract void createView();

	public void onShow() {
	}

	public boolean onBack() {
		return false;
	}

	/**
	 * createView runs on every call, so the view is rebuilt each time instead of being cached.
	 */
	public final View getView() {
		this.createView();
		return this.view;
	}

	public final Context getContext() {
		return this.host.getContext();
	}

	public final CardHistory getHistory() {
		return this.host.getHistory();
	}

	public final CommandHandler getCommandHandler() {
		return this.host;
	}

	public final boolean handleCommand(String command) {
		return false;
	}

	public boolean handleMessage(Message msg) {
		if (msg.what == 1) {
			this.onShow();

			Ebook.getPendingItems().clear();
		}

		return true;
	}
}
