package com.cyrinex.beiwangeneral.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children (tags) left to right and wraps them onto a new row when the row is full.
 */
public class WordWrapView extends ViewGroup {

    private int mSideMargin;
    private int mHorizontalSpacing;
    private int mVerticalSpacing;

    public WordWrapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param sideMargin        space at the left and right edge
     * @param horizontalSpacing space between two tags of a row
     * @param verticalSpacing   space between two rows
     */
    public void setCoustomPadding(float sideMargin, float horizontalSpacing, float verticalSpacing) {
        mSideMargin = (int) sideMargin;
        mHorizontalSpacing = (int) horizontalSpacing;
        mVerticalSpacing = (int) verticalSpacing;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = layoutChildren(width, false);
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutChildren(r - l, true);
    }

    /** Places (or, when measuring, only measures) the children in rows; returns their height. */
    private int layoutChildren(int width, boolean place) {
        int left = getPaddingLeft() + mSideMargin;
        int right = width - getPaddingRight() - mSideMargin;
        int x = left;
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            if (!place) {
                child.measure(MeasureSpec.makeMeasureSpec(Math.max(0, right - left), MeasureSpec.AT_MOST),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            }
            if (rowHeight > 0 && x + child.getMeasuredWidth() > right) {
                x = left;
                y += rowHeight + mVerticalSpacing;
                rowHeight = 0;
            }
            if (place) {
                child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            }
            x += child.getMeasuredWidth() + mHorizontalSpacing;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        return y + rowHeight + getPaddingBottom();
    }
}
