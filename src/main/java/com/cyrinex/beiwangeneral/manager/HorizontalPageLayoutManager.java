/*
 * Places every item by arithmetic on its position. Item i goes to page i / (rows × columns), then
 * fills that page row by row, so with 2 rows and 3 columns item 7 lands on page 1, row 0, column
 * 1. mOffsetX is the only scroll state, held between 0 and the start of the last page. Each layout
 * or scroll pass rebuilds the visible children from scratch, and the isLast methods use the same
 * arithmetic.
 */
package com.cyrinex.beiwangeneral.manager;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Lays items out in pages of rows × columns, one page per RecyclerView width, pages side by side
 * and scrolled horizontally.
 */
public class HorizontalPageLayoutManager extends RecyclerView.LayoutManager implements PageDecorationLastJudge {

    private final int mRows;
    private final int mColumns;
    private final int mPageSize;
    private int mOffsetX;

    /**
     * rows and columns must both be positive: if either is 0, the page size is 0 and fill divides
     * by it.
     */
    public HorizontalPageLayoutManager(int rows, int columns) {
        mRows = rows;
        mColumns = columns;
        mPageSize = rows * columns;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean canScrollHorizontally() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // No predictive pass is done; pre-layout returns without placing children.
        if (state.isPreLayout()) {
            return;
        }
        // The item count or width may have shrunk, so the old offset is clamped first. For
        // example, an offset of 1800 with two 900-pixel pages drops to 900.
        mOffsetX = Math.max(0, Math.min(mOffsetX, getMaxOffset()));
        fill(recycler);
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int offset = Math.max(0, Math.min(mOffsetX + dx, getMaxOffset()));
        // Returning less than dx tells RecyclerView the edge was reached. For example, offset 850
        // with dx 100 and a maximum of 900 gives a new offset of 900 and 50 consumed.
        int consumed = offset - mOffsetX;
        mOffsetX = offset;
        fill(recycler);
        return consumed;
    }

    /** Lays out the items that are visible at the current offset and recycles the others. */
    private void fill(RecyclerView.Recycler recycler) {
        detachAndScrapAttachedViews(recycler);
        int pageWidth = getPageWidth();
        // Integer division: a 1000-pixel page with 3 columns gives 333-pixel cells and leaves 1
        // pixel unused.
        int itemWidth = pageWidth / mColumns;
        int itemHeight = (getHeight() - getPaddingTop() - getPaddingBottom()) / mRows;
        Rect insets = new Rect();
        for (int i = 0; i < getItemCount(); i++) {
            int index = i % mPageSize;
            int left = i / mPageSize * pageWidth + index % mColumns * itemWidth - mOffsetX;
            // left is still measured from the page area, before padding is added. A cell wholly at
            // or left of 0, or starting at or past the page width, is off screen and skipped.
            // Every item is still visited on each pass.
            if (left + itemWidth <= 0 || left >= pageWidth) {
                continue;
            }
            int top = index / mColumns * itemHeight + getPaddingTop();
            left += getPaddingLeft();
            View child = recycler.getViewForPosition(i);
            addView(child);
            calculateItemDecorationsForChild(child, insets);
            // Exact specs force the child to the cell size minus its decoration insets, floored at
            // 0, so layoutDecorated fills the whole cell.
            child.measure(View.MeasureSpec.makeMeasureSpec(Math.max(0, itemWidth - insets.left - insets.right), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(Math.max(0, itemHeight - insets.top - insets.bottom), View.MeasureSpec.EXACTLY));
            layoutDecorated(child, left, top, left + itemWidth, top + itemHeight);
        }
        // Anything left in scrap is off screen. recycleView takes a view out of the scrap list, so
        // the loop walks a copy of it.
        for (RecyclerView.ViewHolder holder : new ArrayList<>(recycler.getScrapList())) {
            recycler.recycleView(holder.itemView);
        }
    }

    private int getPageWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    private int getPageCount() {
        // Rounds up: 7 items at 6 per page gives 2 pages, and 0 items gives 0.
        return (getItemCount() + mPageSize - 1) / mPageSize;
    }

    private int getMaxOffset() {
        return Math.max(0, (getPageCount() - 1) * getPageWidth());
    }

    @Override
    public int computeHorizontalScrollOffset(RecyclerView.State state) {
        return mOffsetX;
    }

    @Override
    public int computeHorizontalScrollRange(RecyclerView.State state) {
        return getPageCount() * getPageWidth();
    }

    @Override
    public int computeHorizontalScrollExtent(RecyclerView.State state) {
        return getPageWidth();
    }

    @Override
    public boolean isLastColumn(int pos) {
        // With 3 columns and 6 per page, pos 5 gives 5 % 6 % 3 = 2, which is the last column.
        return pos % mPageSize % mColumns == mColumns - 1;
    }

    @Override
    public boolean isLastRow(int pos) {
        return pos % mPageSize / mColumns == mRows - 1;
    }

    @Override
    public boolean isPageLast(int pos) {
        return pos / mPageSize == getPageCount() - 1;
    }
}
