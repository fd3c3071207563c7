/*
 * Drives a ViewSwitcher as a stack of card views: push and pop rebuild the switcher's children and
 * call showNext, with forward slides, back slides or no animation. Its history stack of views runs
 * parallel to CardHistory's card stack. CardHost sets the switcher and the four animations after
 * construction, so they must be in place before the first push.
 */
package com.fenvofen.ebookqszhanzheng.card;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ViewSwitcher;

import java.util.Stack;

public final class CardNavigator {
   Context context;

   Stack<View> history;

   ViewSwitcher switcher;

   Animation backInAnimation;

   Animation backOutAnimation;

   Animation forwardInAnimation;

   Animation forwardOutAnimation;

   public CardNavigator(Context context) {
      this.context = context;
      this.history = new Stack<View>();
   }

   /**
    * With current null the switcher holds only next; otherwise current sits at index 0 and next at
    * index 1. showNext then displays next, so any animations already set slide current out and
    * next in.
    */
   private void showPair(View current, View next) {
      if (current == null) {
         clearSwitcher(this.switcher);
         next.setVisibility(View.VISIBLE);
         this.switcher.removeAllViews();
         this.switcher.addView(next, 0);
         this.switcher.showNext();
      } else {
         clearSwitcher(this.switcher);
         current.setVisibility(View.VISIBLE);
         next.setVisibility(View.VISIBLE);
         this.switcher.removeAllViews();
         this.switcher.addView(current, 0);
         this.switcher.addView(next, 1);
         this.switcher.showNext();
      }

   }

   /**
    * Stops running animations and hides every child before the children are removed. A null
    * switcher is ignored.
    */
   private static void clearSwitcher(ViewSwitcher switcher) {
      if (switcher != null) {
         int n = switcher.getChildCount();

         for (int i = 0; i < n; i++) {
            switcher.getChildAt(i).clearAnimation();
            switcher.getChildAt(i).setVisibility(View.GONE);
         }
      }

   }

   /**
    * The first view is always shown without animation. Later, animated pushes slide from the
    * current top view; unanimated pushes with keepHistory replace the switcher content at once;
    * with neither flag, only the stack grows.
    */
   public final void push(View view, boolean animated, boolean keepHistory) {
      if (this.history.size() == 0) {
         this.switcher.setInAnimation(null);
         this.switcher.setOutAnimation(null);
         this.showPair(null, view);
         this.history.push(view);
      } else {
         if (animated) {
            this.switcher.setInAnimation(this.forwardInAnimation);
            this.switcher.setOutAnimation(this.forwardOutAnimation);
            this.showPair(this.history.peek(), view);
         } else if (keepHistory) {
            this.switcher.setInAnimation(null);
            this.switcher.setOutAnimation(null);
            clearSwitcher(this.switcher);
            view.setVisibility(View.VISIBLE);
            this.switcher.removeAllViews();
            this.switcher.addView(view, 0);
            this.switcher.showNext();
         }

         this.history.push(view);
      }

   }

   /**
    * Needs at least two views, so the root view stays and false is returned otherwise. Animated
    * pops slide from the view on screen back to the new top; unanimated pops hide the removed view
    * and redisplay the new top only when keepHistory is true.
    */
   public final boolean pop(boolean animated, boolean keepHistory) {
      boolean popped;
      if (this.history.size() < 2) {
         popped = false;
      } else {
         View nextView;
         if (animated) {
            this.switcher.setInAnimation(this.backInAnimation);
            this.switcher.setOutAnimation(this.backOutAnimation);
            this.history.pop();
            this.showPair(this.switcher.getCurrentView(), this.history.peek());
            popped = true;
         } else {
            this.history.pop().setVisibility(View.GONE);
            if (keepHistory) {
               this.switcher.setInAnimation(null);
               this.switcher.setOutAnimation(null);
               nextView = this.history.peek();
               clearSwitcher(this.switcher);
               nextView.setVisibility(View.VISIBLE);
               this.switcher.removeAllViews();
               this.switcher.addView(nextView, 0);
               this.switcher.showNext();
            }

            popped = true;
         }
      }

      return popped;
   }
}
