/*
 * Empty common supertype shared by Card and CardHost.
 */
package com.fenvofen.ebookqszhanzheng.card;

public class CardBase {

	public CardBase() {
	}
}
