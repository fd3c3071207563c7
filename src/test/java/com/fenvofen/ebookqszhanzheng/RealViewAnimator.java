package com.fenvofen.ebookqszhanzheng;

import android.widget.ViewAnimator;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * The host's part: Robolectric's own ViewAnimator shadow keeps a displayed index of its own and
 * runs no animations, unlike Android. This shadow implements nothing, so Android's ViewAnimator
 * runs as it is (set in robolectric.properties).
 */
@Implements(ViewAnimator.class)
public class RealViewAnimator extends ShadowViewGroup {
}
