/*
 * Receives the option that was picked, optionally with its index, or a cancel.
 */
package com.belnonex.app.callback;

public interface OptionSelectionCallback {
	public void onOptionSelection(Object id);

	public void onOptionSelection(Object id, int index);

	public void onCancel();
}
