// Stand-in for MPAndroidChart's line data set type: its entries, in x order, and how it draws itself.
package com.github.mikephil.charting.interfaces.datasets;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;

public interface ILineDataSet {

    List<Entry> getEntries();

    void draw(Canvas canvas, Paint paint, ViewPortHandler viewPortHandler, int dataSetIndex);
}
