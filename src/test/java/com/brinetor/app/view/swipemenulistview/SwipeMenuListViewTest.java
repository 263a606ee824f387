/*
 * Swipes one row of a SwipeMenuListView and checks that the row's content slides aside to show the
 * menu, which has a single 100 pixel item. Clicking that item must report the row position and the
 * item index, and the content must then slide back to 0. The menu is built by a SwipeMenuCreator,
 * and the swipe is a sequence of MotionEvents dispatched to the list after an exact 300 by 300
 * layout.
 */
package com.brinetor.app.view.swipemenulistview;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SwipeMenuListViewTest {

    @Test
    public void swipedRowShowsItsMenuWhoseClickGivesPositionAndIndex() {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SwipeMenuListView list = new SwipeMenuListView(activity, null);
        activity.setContentView(list);
        final List<String> clicks = new ArrayList<>();
        // The creator adds one item 100 pixels wide, so the only menu index is 0 and the open menu
        // is 100 pixels wide.
        list.setMenuCreator(new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem item = new SwipeMenuItem(activity);
                item.setBackground(new ColorDrawable(Color.RED));
                item.setWidth(100);
                item.setTitle("删除");
                item.setTitleSize(16);
                item.setTitleColor(Color.WHITE);
                menu.addMenuItem(item);
            }
        });
        // With direction 1, the swipe below runs from right to left.
        list.setSwipeDirection(1);
        list.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                clicks.add(position + ":" + index);
                return false;
            }
        });
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, Arrays.asList("a", "b", "c")));
        list.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 300, 300);

        // Child 1 is the row at adapter position 1. Within the row, child 0 holds the menu and
        // child 1 holds the content.
        ViewGroup row = (ViewGroup) list.getChildAt(1);
        float y = row.getTop() + row.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        // The drag runs from x = 250 to 200 to 120, 130 pixels in all. The content ends at -100,
        // the menu's width, not at -130.
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 250, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 10, MotionEvent.ACTION_MOVE, 200, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 20, MotionEvent.ACTION_MOVE, 120, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 30, MotionEvent.ACTION_UP, 120, y, 0));
        View content = row.getChildAt(1);
        assertEquals(-100f, content.getTranslationX(), 0);

        ((ViewGroup) row.getChildAt(0)).getChildAt(0).performClick();
        assertEquals(Arrays.asList("1:0"), clicks);
        // After the click, the content is back at translation 0.
        assertEquals(0f, content.getTranslationX(), 0);
    }
}
