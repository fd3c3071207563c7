package com.fenvofen.ebookqszhanzheng.card;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ViewSwitcher;

import java.util.Stack;

/**
 * Shows one view at a time in a ViewSwitcher and keeps a stack of the views pushed. switcher and
 * the four animations must be assigned before push or pop.
 */
public final class CardNavigator {
   Context context;

   Stack history;

   ViewSwitcher switcher;

   Animation backInAnimation;

   Animation backOutAnimation;

   Animation forwardInAnimation;

   Animation forwardOutAnimation;

   public CardNavigator(Context context) {
      this.context = context;
      this.history = new Stack();
   }

   /**
    * Rebuilds the switcher with current at index 0 and next at 1, then flips, so the animations
    * already set run from current to next. With current null only next is added.
    */
   private void showPair(View current, View next) {
      if (current == null) {
         clearSwitcher(this.switcher);
         next.setVisibility(0);
         this.switcher.removeAllViews();
         this.switcher.addView(next, 0);
         this.switcher.showNext();
      } else {
         clearSwitcher(this.switcher);
         current.setVisibility(0);
         next.setVisibility(0);
         this.switcher.removeAllViews();
         this.switcher.addView(current, 0);
         this.switcher.addView(next, 1);
         this.switcher.showNext();
      }

   }

   /**
    * Stops running animations and hides every child (8 is GONE) before the children are removed. A
    * null switcher is ignored.
    */
   private static void clearSwitcher(ViewSwitcher switcher) {
      if (switcher != null) {
         int n = switcher.getChildCount();

         for (int i = 0; i < n; i++) {
            switcher.getChildAt(i).clearAnimation();
            switcher.getChildAt(i).setVisibility(8);
         }
      }

   }

   /**
    * The first view is always shown without animation. Later, with animated and keepHistory both
    * false, the view is recorded on the stack but the switcher is left unchanged.
    */
   public final void push(View view, boolean animated, boolean keepHistory) {
      if (this.history.size() == 0) {
         this.switcher.setInAnimation((Animation) null);
         this.switcher.setOutAnimation((Animation) null);
         this.showPair((View) null, view);
         this.history.push(view);
      } else {
         if (animated) {
            ViewSwitcher viewswitcher = this.switcher;
            viewswitcher.setInAnimation(this.forwardInAnimation);
            viewswitcher.setOutAnimation(this.forwardOutAnimation);
            this.showPair((View) this.history.peek(), view);
         } else if (keepHistory) {
            this.switcher.setInAnimation((Animation) null);
            this.switcher.setOutAnimation((Animation) null);
            clearSwitcher(this.switcher);
            view.setVisibility(0);
            this.switcher.removeAllViews();
            this.switcher.addView(view, 0);
            this.switcher.showNext();
         }

         this.history.push(view);
      }

   }

   /**
    * Returns false with fewer than two views, true otherwise. A non-animated pop hides the removed
    * view (GONE); only with keepHistory is the new top shown.
    */
   public final boolean pop(boolean animated, boolean keepHistory) {
      boolean popped;
      if (this.history.size() < 2) {
         popped = false;
      } else {
         View nextView;
         if (animated) {
            ViewSwitcher viewswitcher = this.switcher;
            viewswitcher.setInAnimation(this.backInAnimation);
            viewswitcher.setOutAnimation(this.backOutAnimation);
            this.history.pop();
            this.showPair(viewswitcher.getCurrentView(), (View) this.history.peek());
            popped = true;
         } else {
            ((View) this.history.pop()).setVisibility(8);
            if (keepHistory) {
               ViewSwitcher viewswitcher = this.switcher;
               viewswitcher.setInAnimation((Animation) null);
               viewswitcher.setOutAnimation((Animation) null);
               nextView = (View) this.history.peek();
               clearSwitcher(viewswitcher);
               nextView.setVisibility(0);
               viewswitcher.removeAllViews();
               viewswitcher.addView(nextView, 0);
               viewswitcher.showNext();
            }

            popped = true;
         }
      }

      return popped;
   }
}
