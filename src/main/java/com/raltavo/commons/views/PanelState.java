/*
 * Names the phases a panel drawer passes through during touch, fling and settle.
 */
package com.raltavo.commons.views;

enum PanelState {

    ABOUT_TO_ANIMATE, ANIMATING, READY, TRACKING, FLYING
}
