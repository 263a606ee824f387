package com.cyrinex.beiwangeneral.utils;

import android.content.Context;
import android.widget.TextView;

import com.cyrinex.beiwangeneral.R;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

public class CustomMarkerView extends MarkerView {

    private TextView tvContent;
    private String   unitName;

    public CustomMarkerView(Context context, int layoutResource, String unitName) {
        super(context, layoutResource);
        tvContent = (TextView) findViewById(R.id.txt_tips);
        this.unitName = unitName;
    }

    // callbacks everytime the MarkerView is redrawn, can be used to update the
    // content (user-interface)
    @Override
    public void refreshContent(Entry e, Highlight highlight) {

        // Shows the entry's x value, not its y, with the unit appended; x 3.0 and unit "d" give
        // "3.0d".
        tvContent.setText(e.getX() + unitName);

    }

    // offset that centers the marker-view horizontally
    public int getXOffset() {
        // A 120 px wide marker gets -60, so its middle sits on the point.
        return -(getWidth() / 2);
    }

    // offset that places the marker-view above the selected value
    public int getYOffset() {
        // Shifting by the full height puts the marker's bottom edge on the point.
        return -getHeight();
    }
}
