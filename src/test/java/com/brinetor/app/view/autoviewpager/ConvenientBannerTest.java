/*
 * Tests ConvenientBanner in a Robolectric activity with three text pages, looping turned on, a
 * two-drawable page indicator, a click listener and a page listener. The banner builds one holder
 * per page, and each holder's TextView shows its string. Automatic turning runs on the main
 * looper, so advancing the looper's clock drives the page changes that the test counts. The test
 * also checks that stopTurning ends the page changes.
 */
package com.brinetor.app.view.autoviewpager;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ConvenientBannerTest {

    /**
     * Framework drawables that stand for the selected and unselected dots; their resource ids are
     * compared through Robolectric's shadow of each dot's drawable.
     */
    private static final int SELECTED = android.R.drawable.star_on;
    private static final int UNSELECTED = android.R.drawable.star_off;

    /**
     * Keeps the view created in createView so that UpdateUI can later set that view's text for its
     * position.
     */
    private static class TextHolder implements Holder<String> {
        private TextView mView;

        @Override
        public View createView(Context context) {
            mView = new TextView(context);
            return mView;
        }

        @Override
        public void UpdateUI(Context context, int position, String data) {
            mView.setText(data);
        }
    }

    @Test
    public void buildsItsPagesTurnsThemAndReportsClicks() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ConvenientBanner banner = new ConvenientBanner(activity, null);
        activity.setContentView(banner);
        final List<Integer> clicks = new ArrayList<>();
        final List<Integer> pages = new ArrayList<>();
        banner.setCanLoop(true);
        banner.setPageIndicator(new int[]{SELECTED, UNSELECTED}).setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                clicks.add(position);
            }
        }).setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                pages.add(position);
            }
        }).setPages(new CBViewHolderCreator() {
            @Override
            public Object createHolder() {
                return new TextHolder();
            }
        }, Arrays.asList("a", "b", "c"));
        // Turns the page every 1000 ms. The turns are counted only when the main looper's clock is
        // advanced below.
        banner.startTurning(1000);
        banner.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(150, View.MeasureSpec.EXACTLY));
        banner.layout(0, 0, 300, 150);

        // Child 0 is the ViewPager and child 1 is the row of indicator dots, one ImageView per
        // page.
        ViewPager pager = (ViewPager) banner.getChildAt(0);
        LinearLayout points = (LinearLayout) banner.getChildAt(1);
        assertEquals("a", ((TextView) pager.getChildAt(0)).getText().toString());
        assertEquals("b", ((TextView) pager.getChildAt(1)).getText().toString());
        assertEquals(3, points.getChildCount());
        // Clicking the pager's second child reports position 1 to the item listener.
        pager.getChildAt(1).performClick();
        assertEquals(Arrays.asList(1), clicks);

        // 2500 ms covers the turns at 1000 and 2000 ms, so the pager goes to pages 1 and 2. Dot 2
        // then shows the selected drawable and dot 0 shows the unselected one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertEquals(Arrays.asList(1, 2), pages);
        assertEquals(UNSELECTED, shadowOf(((ImageView) points.getChildAt(0)).getDrawable()).getCreatedFromResId());
        assertEquals(SELECTED, shadowOf(((ImageView) points.getChildAt(2)).getDrawable()).getCreatedFromResId());

        // The third turn, at 3000 ms, wraps from the last of the three pages back to page 0,
        // because looping is on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(Arrays.asList(1, 2, 0), pages);
        banner.stopTurning();
        // After stopTurning, 3000 more milliseconds add no page change.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(Arrays.asList(1, 2, 0), pages);
    }
}
