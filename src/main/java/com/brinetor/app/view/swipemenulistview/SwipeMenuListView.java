/*
 * Wraps each row of the caller's adapter in a MenuRow, whose menu the creator fills, and slides
 * rows sideways from touch events. onInterceptTouchEvent and onTouchEvent both run the trackSwipe
 * state machine. A down picks the touched row and shuts any other open row. A mostly horizontal
 * move past the touch slop starts a swipe and cancels the list's own gesture. The up snaps the row
 * fully open or shut at half the menu width. mTouchRow, mOpenRow and mSwiping carry state between
 * these calls, and a menu click shuts its row unless the listener returns true.
 */
package com.brinetor.app.view.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

/**
 * ListView whose rows slide aside on a horizontal swipe to show the menu that the creator made;
 * a tap on a menu item reaches the listener with the row's position and the item's index.
 */
public class SwipeMenuListView extends ListView {

    public interface OnMenuItemClickListener {
        /** returns true to keep the menu open */
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    /**
     * Minimum travel in pixels before a drag can become a swipe, read once from the system
     * configuration.
     */
    private final int mTouchSlop;
    private SwipeMenuCreator mMenuCreator;
    private OnMenuItemClickListener mOnMenuItemClickListener;
    /**
     * Sign used for dx and for both translations in setOffset, and read by MenuRow at construction
     * to place the menu, so set it before setAdapter so placement and sliding agree.
     */
    private int mSwipeDirection = 1;
    /**
     * Row under the last down, or null when the touch hit no MenuRow.
     */
    private MenuRow mTouchRow;
    /**
     * The single row left open, cleared when a down lands elsewhere or the row is shut.
     */
    private MenuRow mOpenRow;
    /**
     * True from the move that passes the slop until up or cancel; while true, trackSwipe consumes
     * the events.
     */
    private boolean mSwiping;
    private float mDownX;
    private float mDownY;

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        mMenuCreator = menuCreator;
    }

    /** 1: a swipe to the left shows the menu at the right; -1: a swipe to the right shows it at the left. */
    public void setSwipeDirection(int direction) {
        mSwipeDirection = direction;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        mOnMenuItemClickListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The list only ever sees the wrapper, so every row view it gets is a MenuRow; null clears
        // the adapter.
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Once trackSwipe reports a swipe, returning true takes the rest of the gesture away from
        // the row's children and sends it to onTouchEvent.
        return trackSwipe(event) || super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While swiping, trackSwipe consumes the events here, so ListView neither scrolls nor
        // fires an item click.
        return trackSwipe(event) || super.onTouchEvent(event);
    }

    private boolean trackSwipe(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                mSwiping = false;
                // pointToPosition yields an adapter position or -1; subtracting the first visible
                // position gives a child index, and getChildAt returns null when that index is out
                // of range, which the instanceof check turns into a null mTouchRow.
                View child = getChildAt(pointToPosition((int) mDownX, (int) mDownY) - getFirstVisiblePosition());
                mTouchRow = child instanceof MenuRow ? (MenuRow) child : null;
                // A down anywhere other than the open row, including outside all rows, shuts that
                // row at once, with no animation.
                if (mOpenRow != null && mOpenRow != mTouchRow) {
                    mOpenRow.setOffset(0);
                    mOpenRow = null;
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                // No row under the down, so the gesture stays with the list.
                if (mTouchRow == null) {
                    return false;
                }
                float dx = event.getX() - mDownX;
                // A swipe starts only when horizontal travel beats both the slop and the vertical
                // travel: with a slop of 16, dx 20 and dy 5 start a swipe, while dx 20 and dy 25
                // leave the gesture to scrolling. The test stops once the swipe starts, so later
                // vertical drift does not end it.
                if (!mSwiping && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(event.getY() - mDownY)) {
                    mSwiping = true;
                    // Keeps enclosing parents from taking the gesture for their own scrolling.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    // ends the press or scroll the list had begun
                    MotionEvent cancel = MotionEvent.obtain(event);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    // Calls ListView's handler directly, so the cancel does not pass through
                    // trackSwipe again.
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                }
                if (mSwiping) {
                    // An open row starts from its full menu width, so the drag continues from
                    // where the row rests. With direction 1 and a width of 200, an open row
                    // dragged by dx +50 gets 200 - 50 = 150, and a closed row with dx -80 gets 0 +
                    // 80 = 80; setOffset clamps to 0..width.
                    int start = mTouchRow == mOpenRow ? mTouchRow.mMenuWidth : 0;
                    mTouchRow.setOffset((int) (start - mSwipeDirection * dx));
                }
                return mSwiping;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!mSwiping) {
                    return false;
                }
                mSwiping = false;
                // Snaps at half the width: with a width of 200, an offset of 101 opens and 100
                // shuts.
                boolean open = mTouchRow.mOffset > mTouchRow.mMenuWidth / 2;
                mTouchRow.setOffset(open ? mTouchRow.mMenuWidth : 0);
                mOpenRow = open ? mTouchRow : null;
                // Consuming the up means the swiped row gets no item click.
                return true;
            default:
                // Other actions, such as a second pointer going down, are consumed only while a
                // swipe runs.
                return mSwiping;
        }
    }

    /**
     * Without a listener, or when it returns false, the row shuts; mOpenRow is cleared only when
     * it points at this row.
     */
    private void onMenuItemClick(MenuRow row, int index) {
        if (mOnMenuItemClickListener == null || !mOnMenuItemClickListener.onMenuItemClick(row.mPosition, row.mMenu, index)) {
            row.setOffset(0);
            if (mOpenRow == row) {
                mOpenRow = null;
            }
        }
    }

    /** A row: the adapter's view over its menu, which lies beyond the row's edge until swiped in. */
    private class MenuRow extends FrameLayout {
        /**
         * The adapter's own view, handed back to that adapter as convertView when the row is
         * reused.
         */
        final View mContent;
        /**
         * Filled once per MenuRow, so a recycled row keeps the menu it was built with.
         */
        final SwipeMenu mMenu = new SwipeMenu();
        final LinearLayout mMenuView;
        int mMenuWidth;
        /**
         * How far the row is slid, from 0 (shut) to mMenuWidth (open).
         */
        int mOffset;
        /**
         * Adapter position set on each getView and passed to the click listener.
         */
        int mPosition;

        MenuRow(Context context, View content) {
            super(context);
            mContent = content;
            // Without a creator the menu is empty, mMenuWidth stays 0 and the row cannot open.
            if (mMenuCreator != null) {
                mMenuCreator.create(mMenu);
            }
            mMenuView = new LinearLayout(context);
            List<SwipeMenuItem> items = mMenu.getMenuItems();
            for (int i = 0; i < items.size(); i++) {
                SwipeMenuItem item = items.get(i);
                TextView itemView = new TextView(context);
                itemView.setBackground(item.mBackground);
                itemView.setText(item.mTitle);
                itemView.setTextColor(item.mTitleColor);
                itemView.setTextSize(item.mTitleSize);
                itemView.setGravity(Gravity.CENTER);
                final int index = i;
                itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onMenuItemClick(MenuRow.this, index);
                    }
                });
                mMenuView.addView(itemView, new LinearLayout.LayoutParams(item.mWidth, LayoutParams.MATCH_PARENT));
                mMenuWidth += item.mWidth;
            }
            // The menu is added before the content, so the content draws over it; gravity puts it
            // on the side that the swipe reveals.
            addView(mMenuView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT,
                    mSwipeDirection > 0 ? Gravity.END : Gravity.START));
            addView(content);
            // Moves the menu past the row's edge before the row is first shown.
            setOffset(0);
        }

        void setOffset(int offset) {
            mOffset = Math.max(0, Math.min(offset, mMenuWidth));
            // Content and menu move together: with direction 1, width 200 and offset 80, the
            // content shifts left by 80 and the end-anchored menu sits 120 right of its place, so
            // its first 80 pixels show.
            mContent.setTranslationX(-mSwipeDirection * mOffset);
            mMenuView.setTranslationX(mSwipeDirection * (mMenuWidth - mOffset));
        }
    }

    /** Hands the rows of the given adapter on, each inside a MenuRow. */
    private class MenuAdapter extends BaseAdapter {
        private final ListAdapter mAdapter;

        MenuAdapter(ListAdapter adapter) {
            mAdapter = adapter;
        }

        @Override
        public int getCount() {
            return mAdapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return mAdapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return mAdapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return mAdapter.hasStableIds();
        }

        @Override
        public int getViewTypeCount() {
            return mAdapter.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            return mAdapter.getItemViewType(position);
        }

        @Override
        public boolean areAllItemsEnabled() {
            return mAdapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return mAdapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            mAdapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            mAdapter.unregisterDataSetObserver(observer);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Views that come back for reuse were all made by this adapter, so a non-null
            // convertView is a MenuRow.
            MenuRow row = (MenuRow) convertView;
            View content = mAdapter.getView(position, row == null ? null : row.mContent, parent);
            // A MenuRow cannot swap its content, so a new row is built whenever the inner adapter
            // returns a different view.
            if (row == null || row.mContent != content) {
                row = new MenuRow(parent.getContext(), content);
            }
            row.mPosition = position;
            // A reused row may have been left open for another position, so it is shut and, if it
            // was the open row, forgotten.
            row.setOffset(0);
            if (mOpenRow == row) {
                mOpenRow = null;
            }
            return row;
        }
    }
}
