/*
 * Draws a month calendar as a week-day header row over 42 day cells, filling the cells from the
 * month held in mMonth and circling each day whose yyyy-MM-dd string is in the sign-record set.
 * Every month change goes through onMonthChanged, which redraws and then reports the month,
 * numbered 1 to 12, to the listener.
 */
package com.brinetor.app.utils.zwcalendar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Month calendar of the daily sign-in: a row of week days over six weeks, the signed days
 * (given as "yyyy-MM-dd") marked with a filled circle. Starts at the current month.
 */
public class ZWSignCalendarView extends LinearLayout {

    public interface DateListener {
        /** the month now shown, month 1 to 12 */
        void change(int year, int month);
    }

    private static final String[] WEEK_DAYS = {"日", "一", "二", "三", "四", "五", "六"};
    private static final int SIGNED_COLOR = 0xFFFF8A00;

    /**
     * Always kept on day 1 of the shown month, which showMonth relies on to find the first day's
     * weekday, and which keeps month steps from clamping at month ends.
     */
    private final Calendar mMonth = Calendar.getInstance();
    private final SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    /**
     * Six weeks of seven days, enough for any month whatever weekday it starts on.
     */
    private final TextView[] mDayViews = new TextView[42];
    private Set<String> mSignRecords = new HashSet<>();
    private DateListener mDateListener;

    public ZWSignCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mMonth.set(Calendar.DAY_OF_MONTH, 1);
        int cellHeight = (int) (40 * getResources().getDisplayMetrics().density);
        for (int row = 0; row < 7; row++) {
            LinearLayout rowView = new LinearLayout(context);
            for (int column = 0; column < 7; column++) {
                TextView cell = new TextView(context);
                cell.setGravity(Gravity.CENTER);
                if (row == 0) {
                    cell.setText(WEEK_DAYS[column]);
                    cell.setTextColor(Color.GRAY);
                } else {
                    // Row 1 column 0 is index 0, row 6 column 6 is index 41.
                    mDayViews[(row - 1) * 7 + column] = cell;
                }
                // Zero width with weight 1 gives the seven columns equal shares.
                rowView.addView(cell, new LayoutParams(0, cellHeight, 1));
            }
            addView(rowView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        showMonth();
    }

    public void setDateListener(DateListener listener) {
        mDateListener = listener;
        // The listener is told the current month at once, so it must not be null.
        listener.change(mMonth.get(Calendar.YEAR), mMonth.get(Calendar.MONTH) + 1);
    }

    public void setSignRecords(Set<String> signRecords) {
        // Keeps the given set itself and redraws; later changes to it show at the next redraw.
        mSignRecords = signRecords;
        showMonth();
    }

    /** month 1 to 12 */
    public void selectMonth(int year, int month) {
        // Months come in as 1 to 12; Calendar counts from 0.
        mMonth.set(year, month - 1, 1);
        onMonthChanged();
    }

    public void showNextMonth() {
        mMonth.add(Calendar.MONTH, 1);
        onMonthChanged();
    }

    public void showPreviousMonth() {
        mMonth.add(Calendar.MONTH, -1);
        onMonthChanged();
    }

    private void onMonthChanged() {
        showMonth();
        if (mDateListener != null) {
            mDateListener.change(mMonth.get(Calendar.YEAR), mMonth.get(Calendar.MONTH) + 1);
        }
    }

    private void showMonth() {
        Calendar day = (Calendar) mMonth.clone();
        // Column of day 1 with Sunday as 0: a month starting on Wednesday gives 3.
        int first = day.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        int days = day.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int i = 0; i < mDayViews.length; i++) {
            TextView cell = mDayViews[i];
            // With first 3, cells 0 to 2 get days -2 to 0 and stay blank, cell 3 shows 1 and, in a
            // 31-day month, cell 33 shows 31.
            int dayOfMonth = i - first + 1;
            boolean inMonth = dayOfMonth >= 1 && dayOfMonth <= days;
            boolean signed = false;
            if (inMonth) {
                day.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                // day is a clone, so moving it through the month leaves mMonth on day 1.
                signed = mSignRecords.contains(mDateFormat.format(day.getTime()));
            }
            cell.setText(inMonth ? String.valueOf(dayOfMonth) : "");
            cell.setTextColor(signed ? Color.WHITE : Color.DKGRAY);
            if (signed) {
                ShapeDrawable mark = new ShapeDrawable(new OvalShape());
                mark.getPaint().setColor(SIGNED_COLOR);
                cell.setBackground(mark);
            } else {
                // Cells are reused for every month, so a mark left from the previous month is
                // cleared here.
                cell.setBackground(null);
            }
        }
    }
}
