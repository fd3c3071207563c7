/*
 * Keeps the stack of open cards in step with CardNavigator's view stack, and tells the top card it
 * is visible by sending message 1 to its handler. Unanimated moves send it at once; animated moves
 * wait for onAnimationEnd, because CardHost registers this object as listener on both
 * in-animations.
 */
package com.fenvofen.ebookqszhanzheng.card;

import android.view.View;
import android.view.animation.Animation;

import com.fenvofen.ebookqszhanzheng.Ebook;

import java.util.EmptyStackException;
import java.util.Stack;

public final class CardHistory implements Animation.AnimationListener {
   private CardNavigator navigator;

   Stack<Card> cards;

   public CardHistory(CardNavigator navigator) {
      this.navigator = navigator;
      this.cards = new Stack<Card>();
   }

   /**
    * Returns null instead of throwing when the stack is empty.
    */
   public final Card currentCard() {
      Card card;
      try {
         card = this.cards.peek();
      } catch (EmptyStackException e) {
         card = null;
      }

      return card;
   }

   public final void push(Card card, boolean animated, boolean keepHistory) {
      this.cards.push(card);
      View view = card.getView();
      this.navigator.push(view, animated, keepHistory);
      if (!animated) {
         card.handler.sendEmptyMessage(1);
      }

   }

   /**
    * The root card is never removed: with one card or none this returns false and changes nothing.
    * A removed card goes into Ebook's pending list, which Card.handleMessage clears on the next
    * message 1.
    */
   public final boolean pop(boolean animated, boolean keepHistory) {
      boolean popped;
      if (this.cards.size() > 1) {
         this.navigator.pop(animated, keepHistory);
         Card card = this.cards.pop();
         if (!animated) {
            Card current = this.currentCard();
            if (current != null) {
               current.handler.sendEmptyMessage(1);
            }
         }

         Ebook.getPendingItems().add(card);
         popped = true;
      } else {
         popped = false;
      }

      return popped;
   }

   public final void popToRoot() {
      while (this.cards.size() > 1) {
         this.pop(false, true);
      }

   }

   public final void onAnimationStart(Animation animation) {
   }

   public final void onAnimationEnd(Animation animation) {
      Card card = this.currentCard();
      if (card != null) {
         card.handler.sendEmptyMessage(1);
      }

   }

   public final void onAnimationRepeat(Animation animation) {
   }
}
