/*
 * Checks the sign-in calendar view in a Robolectric activity: February 2024 is selected, a set of
 * signed dates is given, and the cell texts and backgrounds must show which days of the shown
 * month are marked. It then moves between months and compares the sequence of year and month pairs
 * the DateListener received.
 */
package com.brinetor.app.utils.zwcalendar;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ZWSignCalendarViewTest {

    /**
     * Treats the calendar as a vertical stack of row groups and returns the view at the given
     * column of the given row.
     */
    private static TextView cell(ZWSignCalendarView calendar, int row, int column) {
        return (TextView) ((ViewGroup) calendar.getChildAt(row)).getChildAt(column);
    }

    private static boolean isMarked(ZWSignCalendarView calendar, String day) {
        // Index 7 skips row 0, so only rows 1 to 6 of seven cells are searched; for example i = 11
        // gives row 1, column 4. The first cell whose text equals the day decides the result.
        for (int i = 7; i < 49; i++) {
            TextView cell = cell(calendar, i / 7, i % 7);
            if (day.equals(cell.getText().toString())) {
                return cell.getBackground() != null;
            }
        }
        // Throwing here, rather than returning false, stops a missing day from passing an
        // assertFalse check.
        throw new AssertionError("no day " + day);
    }

    @Test
    public void marksTheSignedDaysOfTheMonthShown() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ZWSignCalendarView calendar = new ZWSignCalendarView(activity, null);
        final List<String> months = new ArrayList<>();
        calendar.setDateListener(new ZWSignCalendarView.DateListener() {
            @Override
            public void change(int year, int month) {
                months.add(year + "-" + month);
            }
        });
        calendar.selectMonth(2024, 2);
        // The March record is given while February is shown, so the asserts below can check that
        // only dates of the shown month are marked.
        calendar.setSignRecords(new HashSet<>(Arrays.asList("2024-02-05", "2024-03-01")));

        // 1 February 2024 is a Thursday
        assertEquals("1", cell(calendar, 1, 4).getText().toString());
        assertTrue(isMarked(calendar, "5"));
        assertFalse(isMarked(calendar, "6"));
        assertFalse(isMarked(calendar, "1"));

        calendar.showNextMonth();
        assertTrue(isMarked(calendar, "1"));
        assertFalse(isMarked(calendar, "5"));

        calendar.selectMonth(2024, 1);
        calendar.showPreviousMonth();
        // The first entry is left out of the comparison. The four that follow match the four month
        // changes in order, and the last shows January stepping back across the year to month 12
        // of 2023.
        assertEquals(Arrays.asList("2024-2", "2024-3", "2024-1", "2023-12"), months.subList(1, months.size()));
    }
}
