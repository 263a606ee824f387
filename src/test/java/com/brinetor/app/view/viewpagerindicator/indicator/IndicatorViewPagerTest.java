/*
 * Links a ScrollIndicatorView and a ViewPager through IndicatorViewPager, with two tabs "A" and
 * "B" over two plain pages. The test checks that clicking a tab moves the pager, that
 * setCurrentItem moves the tab selection back, and that the text transition colours the selected
 * tab red and the other tab gray. It also checks that each change reaches the page-change listener
 * as a previous and current pair.
 */
package com.brinetor.app.view.viewpagerindicator.indicator;

import android.app.Activity;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinetor.app.view.viewpagerindicator.indicator.transition.OnTransitionTextListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class IndicatorViewPagerTest {

    @Test
    public void tabAndPageSwitchTogether() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ScrollIndicatorView indicator = new ScrollIndicatorView(activity, null);
        ViewPager viewPager = new ViewPager(activity);
        // Red and size 18 are for the selected tab; gray and size 14 are for the unselected one.
        indicator.setOnTransitionListener(new OnTransitionTextListener().setColor(Color.RED, Color.GRAY).setSize(18, 14));
        IndicatorViewPager indicatorViewPager = new IndicatorViewPager(indicator, viewPager);
        indicatorViewPager.setAdapter(new IndicatorPagerAdapter(activity, new String[]{"A", "B"},
                Arrays.asList(new View(activity), new View(activity))));
        final List<String> changes = new ArrayList<>();
        indicatorViewPager.setOnIndicatorPageChangeListener(new IndicatorViewPager.OnIndicatorPageChangeListener() {
            @Override
            public void onIndicatorPageChange(int preItem, int currentItem) {
                changes.add(preItem + ">" + currentItem);
            }
        });
        // Child 0 of the indicator is the layout that holds one TextView per title.
        LinearLayout tabs = (LinearLayout) indicator.getChildAt(0);
        TextView tabA = (TextView) tabs.getChildAt(0);
        TextView tabB = (TextView) tabs.getChildAt(1);
        assertEquals("B", tabB.getText().toString());
        // Before any change, tab A is selected.
        assertEquals(Color.RED, tabA.getCurrentTextColor());
        assertEquals(Color.GRAY, tabB.getCurrentTextColor());

        // Clicking tab B switches the pager to page 1 and swaps the two colours.
        tabB.performClick();
        assertEquals(1, viewPager.getCurrentItem());
        assertEquals(Color.RED, tabB.getCurrentTextColor());
        assertEquals(Color.GRAY, tabA.getCurrentTextColor());

        // false switches without a scroll animation, so the colours are already updated on the
        // next line.
        indicatorViewPager.setCurrentItem(0, false);
        assertEquals(Color.RED, tabA.getCurrentTextColor());
        assertEquals(Color.GRAY, tabB.getCurrentTextColor());
        // Each switch is reported once. The selection at setup is not reported.
        assertEquals(Arrays.asList("0>1", "1>0"), changes);
    }
}
