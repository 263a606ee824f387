package com.cyrinex.beiwangeneral.utils;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.util.ArrayList;

/**
 * Labels the chart's x axis with the given names, one per whole x value.
 */
public class MyXFormatter implements IAxisValueFormatter {

    private final ArrayList<String> mValues;

    public MyXFormatter(ArrayList<String> values) {
        mValues = values;
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        int index = (int) value;
        return index >= 0 && index < mValues.size() ? mValues.get(index) : "";
    }
}
