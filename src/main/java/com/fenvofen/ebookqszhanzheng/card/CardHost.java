/*
 * Owns one card stack. The constructor inflates the card_view layout, whose root must be a
 * ViewSwitcher, gives it to a new CardNavigator with four slide animations, and builds a
 * CardHistory over that navigator. Subclasses decide in open which card to create for an action.
 * The two in-animations report to the history, so the new top card gets message 1 once a slide
 * ends.
 */
package com.fenvofen.ebookqszhanzheng.card;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ViewSwitcher;

import com.fenvofen.ebookqszhanzheng.R;

public abstract class CardHost extends CardBase implements CommandHandler {
	private Context context;

	private CardNavigator navigator;

	private CardHistory history;

	private View rootView;

	private CommandHandler commandHandler;

	public CardHost(Context context) {
		this.context = context;
		this.commandHandler = null;
		this.navigator = new CardNavigator(context);
		this.history = new CardHistory(this.navigator);
		// 用inflate方法取出xml中的布局
		this.rootView = View.inflate(context, R.layout.card_view, null);
		// The cast throws ClassCastException if the layout root is not a ViewSwitcher.
		this.navigator.switcher = (ViewSwitcher) this.rootView;
		this.navigator.backInAnimation = AnimationUtils.loadAnimation(this.navigator.context, R.anim.slide_in_left);
		this.navigator.backInAnimation.setAnimationListener(this.history);
		this.navigator.backOutAnimation = AnimationUtils.loadAnimation(this.navigator.context, R.anim.slide_out_left);
		this.navigator.forwardInAnimation = AnimationUtils.loadAnimation(this.navigator.context, R.anim.slide_in_right);
		this.navigator.forwardInAnimation.setAnimationListener(this.history);
		this.navigator.forwardOutAnimation = AnimationUtils.loadAnimation(this.navigator.context,
				R.anim.slide_out_right);
	}

	public final Card currentCard() {
		Card card;
		if (this.history != null && this.history.cards.size() > 0) {
			card = this.history.currentCard();
		} else {
			card = null;
		}

		return card;
	}

	public abstract void open(String action, Bundle bundle, boolean animated, boolean keepHistory);

	public final View getRootView() {
		return this.rootView;
	}

	protected final Context getContext() {
		return this.context;
	}

	/**
	 * Returns whatever the top card's onBack returns, which also runs that card's back handling;
	 * false when there is no card.
	 */
	public final boolean canGoBack() {

		return ((this.history.currentCard() != null) ? this.history.currentCard().onBack() : false);
	}

	public final void refreshCard() {
		if (this.history.currentCard() != null) {
			this.history.currentCard().onShow();
		}

	}

	/**
	 * Empties both stacks directly, without touching the switcher's children or notifying any
	 * card.
	 */
	public final void clearHistory() {
		if (this.navigator != null) {
			this.navigator.history.clear();
		}

		if (this.history != null && this.history.cards != null) {
			this.history.cards.clear();
		}

	}

	protected final CardHistory getHistory() {
		return this.history;
	}

}
