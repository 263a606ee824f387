/*
 * Tests PageListView's pull-to-refresh and paging in a Robolectric activity. Every test lays the
 * view out at 400 by 400 pixels over an ArrayAdapter of plain rows, and a listener records each
 * callback as "down" or "up". Rows are added and the list is scrolled to its last row to trigger
 * "up". Touch sequences are dispatched to trigger "down". After each step the tests check the call
 * list and the visibility of the header and footer children.
 */
package com.brinetor.app.view;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;

import com.brinetor.app.view.pulltorefresh.PullToRefreshBase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PageListViewTest {

    private PageListView mPageList;
    private ArrayAdapter<String> mAdapter;
    /**
     * Records the callbacks in the order they arrive, so the asserts can check both how many calls
     * there were and which ones.
     */
    private final List<String> mCalls = new ArrayList<>();

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        mPageList = new PageListView(activity, null);
        activity.setContentView(mPageList);
        mPageList.setPageListListener(new PageListView.PageListListener() {
            @Override
            public void onPullDownToRefresh() {
                mCalls.add("down");
            }

            @Override
            public void onPullUpToRefresh() {
                mCalls.add("up");
            }
        });
        mAdapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, new ArrayList<String>());
        mPageList.getRefreshableView().setAdapter(mAdapter);
    }

    /**
     * Measures and lays out at exactly 400 by 400 pixels, then runs the main looper's pending work
     * so that any callback posted by layout or scrolling has arrived before an assert.
     */
    private void layout() {
        mPageList.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        mPageList.layout(0, 0, 400, 400);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void addRows(int count) {
        mAdapter.addAll(Collections.nCopies(count, "row"));
        layout();
    }

    private void scrollToEnd() {
        // Selecting the last adapter position and laying out again puts the list at the end of its
        // rows.
        mPageList.getRefreshableView().setSelection(mAdapter.getCount() - 1);
        layout();
    }

    /**
     * One drag at x = 100: down at y = 20, a move to 50, a move to 20 + distance, then up at that
     * point. For example, pull(60) ends at y = 80 and pull(300) ends at y = 320.
     */
    private void pull(float distance) {
        long time = SystemClock.uptimeMillis();
        mPageList.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 100, 20, 0));
        mPageList.dispatchTouchEvent(MotionEvent.obtain(time, time + 10, MotionEvent.ACTION_MOVE, 100, 50, 0));
        mPageList.dispatchTouchEvent(MotionEvent.obtain(time, time + 20, MotionEvent.ACTION_MOVE, 100, 20 + distance, 0));
        mPageList.dispatchTouchEvent(MotionEvent.obtain(time, time + 30, MotionEvent.ACTION_UP, 100, 20 + distance, 0));
    }

    @Test
    public void asksForTheNextPageOnceAtTheEndOfItsRows() {
        mPageList.setMode(PullToRefreshBase.Mode.BOTH);
        layout();
        // Twenty rows are added, but the list is not yet at its end, so no call is expected.
        addRows(20);
        assertEquals(Collections.emptyList(), mCalls);

        scrollToEnd();
        assertEquals(Arrays.asList("up"), mCalls);
        // Child index 2 is the footer, whose visibility shows whether a page is loading.
        View footer = mPageList.getChildAt(2);
        assertEquals(View.VISIBLE, footer.getVisibility());

        // no more rows came: staying at the end asks nothing more
        mPageList.onRefreshComplete();
        layout();
        assertEquals(View.GONE, footer.getVisibility());
        assertEquals(1, mCalls.size());

        // New rows move the end further down, so reaching it again asks for one more page.
        addRows(20);
        scrollToEnd();
        assertEquals(Arrays.asList("up", "up"), mCalls);

        // a list that only refreshes does not page
        mPageList.onRefreshComplete();
        mPageList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        addRows(20);
        scrollToEnd();
        assertEquals(2, mCalls.size());
    }

    @Test
    public void pullingDownFarEnoughRefreshesUntilCompleted() {
        mPageList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        addRows(3);
        View header = mPageList.getChildAt(0);

        // A 60 pixel pull is too short: nothing is requested and the header (child 0) stays gone.
        pull(60);
        assertEquals(Collections.emptyList(), mCalls);
        assertEquals(View.GONE, header.getVisibility());

        pull(300);
        assertEquals(Arrays.asList("down"), mCalls);
        assertEquals(View.VISIBLE, header.getVisibility());
        // A second long pull while the refresh is still running adds no call, so only
        // onRefreshComplete allows another one.
        pull(300);
        assertEquals(1, mCalls.size());

        mPageList.onRefreshComplete();
        assertEquals(View.GONE, header.getVisibility());
        pull(300);
        assertEquals(Arrays.asList("down", "down"), mCalls);

        mPageList.onRefreshComplete();
        // Both setCanPull(false) and Mode.DISABLED must block a long pull; the count stays at 2
        // after each.
        mPageList.setCanPull(false);
        pull(300);
        mPageList.setCanPull(true);
        mPageList.setMode(PullToRefreshBase.Mode.DISABLED);
        pull(300);
        assertEquals(2, mCalls.size());
    }
}
