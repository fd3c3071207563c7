/*
 * Callback for horizontal swipes: next for a leftward fling, previous for a rightward one.
 */
package com.fenvofen.ebookqszhanzheng.views;

public interface SwipeListener {
    public abstract void onSwipeNext();

    public abstract void onSwipePrevious();
}
