/*
 * Supplies only drawDot, which is called with each dot's centre and whether it is the current
 * page; the shared paint is restyled on every call.
 */
package com.belnonex.app.customViews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

/**
 * The page dots drawn as circles: a filled one for the current page, rings for the others. It
 * extends ViewPagerIndicator because the same layout slot (indicator of
 * fragment_itemdetails_fourthtemplate) is cast to either class.
 */
public class CirclePageIndicator extends ViewPagerIndicator {

    public CirclePageIndicator(Context context) {
        super(context);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawDot(Canvas canvas, float cx, float cy, boolean selected) {
        if (selected) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(SELECTED_COLOR);
            canvas.drawCircle(cx, cy, mRadius, mPaint);
        } else {
            // Example: mRadius 6 gives a stroke of 2 and a circle of radius 5. A stroke is centred
            // on its path, so the ring's outer edge lands at 6, where the filled dot's edge is.
            float stroke = mRadius / 3;
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(stroke);
            mPaint.setColor(SELECTED_COLOR);
            // the ring stays inside the dot's bounds
            canvas.drawCircle(cx, cy, mRadius - stroke / 2, mPaint);
        }
    }
}
