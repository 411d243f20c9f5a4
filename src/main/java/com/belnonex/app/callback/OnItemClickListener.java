/*
 * A single-method callback, so one listener serves both kinds of row.
 */
package com.belnonex.app.callback;

/**
 * Row click from the category adapters. The object is the row's Category or CategoryItem, so the
 * receiver tells them apart with instanceof.
 */
public interface OnItemClickListener {
	public void onItemClick(Object item);
}
