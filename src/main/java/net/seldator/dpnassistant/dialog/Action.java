/*
 * Single-method callback; perform runs the implementer's action.
 */
package net.seldator.dpnassistant.dialog;

public interface Action {
	public void perform();
}
