/*
 * The constructor builds the popup at once: a LinearLayout track inside a ScrollView inside a
 * focusable PopupWindow, so long lists scroll. addActionItem appends both the ActionItem and its
 * row view, which keeps list index and row order in step. Each row gets a click handler that
 * captures its own index.
 */
package com.belnonex.app.dropdown;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A popup list of action items shown under an anchor view. The items are laid out one under the
 * other in the order they were added; a click reports that index as pos, the item's own id as
 * actionId, and closes the popup. The listener is looked up at click time, so it may be set after
 * show().
 */
public class QuickAction {

    /**
     * Any other orientation value gives a horizontal track without dividers.
     */
    public static final int VERTICAL = 1;

    public interface OnActionItemClickListener {
        void onItemClick(QuickAction source, int pos, int actionId);
    }

    private final Context mContext;
    private final int mOrientation;
    private final List<ActionItem> mItems = new ArrayList<ActionItem>();
    private final LinearLayout mTrack;
    private final PopupWindow mWindow;
    private OnActionItemClickListener mListener;

    public QuickAction(Context context, int orientation) {
        mContext = context;
        mOrientation = orientation;

        mTrack = new LinearLayout(context);
        mTrack.setOrientation(orientation == VERTICAL ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);

        ScrollView scroller = new ScrollView(context);
        scroller.addView(mTrack);

        // The final true makes the popup focusable, so it receives key events such as back while
        // it is open.
        mWindow = new PopupWindow(scroller, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background is what lets a touch outside the popup close it.
        mWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#E6222222")));
        mWindow.setOutsideTouchable(true);
    }

    public void addActionItem(ActionItem item) {
        // The index is read before the add, so the first item gets 0, and a click reports the
        // position the item had when it was added.
        final int pos = mItems.size();
        mItems.add(item);

        TextView row = new TextView(mContext);
        row.setText(item.getTitle());
        row.setTextColor(Color.WHITE);
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        row.setGravity(Gravity.CENTER_VERTICAL);
        // 12 dp in pixels, for example 36 px at density 3; the same value pads the row and
        // separates the icon from the title.
        int padding = dp(12);
        row.setPadding(padding, padding, padding, padding);
        if (item.getIcon() != null) {
            row.setCompoundDrawablesWithIntrinsicBounds(item.getIcon(), null, null, null);
            row.setCompoundDrawablePadding(padding);
        }
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // The item is looked up again by pos; mItems only ever grows, so the index
                    // stays valid.
                    mListener.onItemClick(QuickAction.this, pos, mItems.get(pos).getActionId());
                }
                // The popup closes even when no listener is set, so every tap on a row closes it.
                dismiss();
            }
        });

        // A 1 px divider goes before every row except the first, so dividers only appear between
        // rows.
        if (pos > 0 && mOrientation == VERTICAL) {
            View divider = new View(mContext);
            divider.setBackgroundColor(Color.parseColor("#55FFFFFF"));
            mTrack.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        mTrack.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setOnActionItemClickListener(OnActionItemClickListener listener) {
        mListener = listener;
    }

    /** Shows the list just below the anchor, lined up with its left edge. */
    public void show(View anchor) {
        mWindow.showAsDropDown(anchor);
    }

    private void dismiss() {
        mWindow.dismiss();
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, mContext.getResources().getDisplayMetrics());
    }
}
