/*
 * Draws dividers with the theme's listDivider drawable, read once in the constructor. For each
 * item, getItemOffsets reserves the divider's width on the right and its height below, leaving
 * either out when the judge says the item's adapter position is in the last column or last row.
 * onDraw then paints the divider into those same gaps for every attached child, asking the judge
 * the same questions, so the judge's rules alone decide the grid's shape.
 */
package com.cyrinex.beiwangeneral.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cyrinex.beiwangeneral.manager.PageDecorationLastJudge;

/**
 * Draws the theme's list divider between the items of a page: right of every item but the last
 * column, below every item but the last row.
 */
public class PagingItemDecoration extends RecyclerView.ItemDecoration {

    private final Drawable mDivider;
    private final PageDecorationLastJudge mPageDecorationLastJudge;

    public PagingItemDecoration(Context context, PageDecorationLastJudge pageDecorationLastJudge) {
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        mDivider = a.getDrawable(0);
        // The TypedArray is recycled once the drawable is taken, returning it to the system's
        // pool.
        a.recycle();
        mPageDecorationLastJudge = pageDecorationLastJudge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // When the theme has no list divider, items get no extra space, and onDraw below draws
        // nothing either.
        if (mDivider == null) {
            return;
        }
        // For a view no longer tied to the adapter this position is RecyclerView.NO_POSITION,
        // which is handed to the judge as is.
        int pos = parent.getChildAdapterPosition(view);
        outRect.set(0, 0, mPageDecorationLastJudge.isLastColumn(pos) ? 0 : mDivider.getIntrinsicWidth(),
                mPageDecorationLastJudge.isLastRow(pos) ? 0 : mDivider.getIntrinsicHeight());
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (mDivider == null) {
            return;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int pos = parent.getChildAdapterPosition(child);
            if (!mPageDecorationLastJudge.isLastColumn(pos)) {
                // This is a vertical bar just right of the child, as tall as the child, filling
                // the space reserved on its right.
                mDivider.setBounds(child.getRight(), child.getTop(), child.getRight() + mDivider.getIntrinsicWidth(), child.getBottom());
                mDivider.draw(c);
            }
            if (!mPageDecorationLastJudge.isLastRow(pos)) {
                // This is a horizontal bar just under the child, as wide as the child, filling the
                // space reserved below it.
                mDivider.setBounds(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + mDivider.getIntrinsicHeight());
                mDivider.draw(c);
            }
        }
    }
}
