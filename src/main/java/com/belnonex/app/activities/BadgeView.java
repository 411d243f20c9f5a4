/*
 * Adds a round red "!" marker over another view by re-parenting that view when the badge is
 * constructed. The constructor styles this text view and then calls attach, which either reuses an
 * existing wrapper frame or swaps the target for a new one. After that, show and hide only toggle
 * visibility.
 */
package com.belnonex.app.activities;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A small red mark on the top-right corner of a target view (the header's notification icon). The
 * target is moved into a FrameLayout that takes its place and size in the parent, and the badge
 * sits above it in that frame. A later badge on the same target reuses the frame and replaces the
 * earlier badge. Hidden until show().
 */
public class BadgeView extends TextView {

	public BadgeView(Context context, View target) {
		super(context);
		setText("!");
		setTextColor(Color.WHITE);
		setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
		setTypeface(Typeface.DEFAULT_BOLD);
		setGravity(Gravity.CENTER);
		int size = dp(16);
		setMinWidth(size);
		setMinHeight(size);
		setPadding(dp(4), 0, dp(4), 0);
		GradientDrawable background = new GradientDrawable();
		background.setColor(Color.RED);
		// A radius of half the 16dp minimum height rounds the ends fully, so a one-character badge
		// is a circle and a wider one is a pill.
		background.setCornerRadius(size / 2f);
		setBackgroundDrawable(background);
		setVisibility(View.GONE);
		attach(target);
	}

	private void attach(View target) {
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
				Gravity.TOP | Gravity.RIGHT);
		// The target must already sit in a ViewGroup; a view with no parent would fail on the
		// calls below.
		ViewGroup parent = (ViewGroup) target.getParent();
		if (parent instanceof BadgeFrame) {
			// Walks backwards so that removing a child does not shift the indices still to be
			// visited.
			for (int i = parent.getChildCount() - 1; i >= 0; i--) {
				if (parent.getChildAt(i) instanceof BadgeView) {
					parent.removeViewAt(i);
				}
			}
			parent.addView(this, params);
			return;
		}
		// The frame takes the target's index and layout params, so the siblings and the parent's
		// layout see no change; the target then fills the frame.
		int index = parent.indexOfChild(target);
		ViewGroup.LayoutParams targetParams = target.getLayoutParams();
		parent.removeView(target);
		BadgeFrame frame = new BadgeFrame(getContext());
		parent.addView(frame, index, targetParams);
		frame.addView(target, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		frame.addView(this, params);
	}

	public void show() {
		setVisibility(View.VISIBLE);
	}

	public void hide() {
		setVisibility(View.GONE);
	}

	private int dp(int value) {
		// Converts dp to pixels and truncates the result: 16dp at density 1.5 gives 24px.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				getResources().getDisplayMetrics());
	}

	/** The frame that stands in for the target in its parent. */
	private static class BadgeFrame extends FrameLayout {
		BadgeFrame(Context context) {
			super(context);
		}
	}
}
