/*
 * Callback with no arguments, so implementers react only to a finished tap.
 */
package net.seldator.dpnassistant.widget;

/**
 * Told by ChildViewPager when it is tapped (up within 5 px of the down point).
 */
public interface SingleTouchListener {
    void onSingleTouch();
}
