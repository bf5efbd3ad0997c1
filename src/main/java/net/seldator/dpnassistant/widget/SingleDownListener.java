/*
 * Callback interface that carries a finger's down or up state as one boolean.
 */
package net.seldator.dpnassistant.widget;

/**
 * Told by ChildViewPager when a finger goes down on it (true) and up again (false).
 */
public interface SingleDownListener {
    void onSingleDown(boolean down);
}
