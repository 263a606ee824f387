// Stand-in for MPAndroidChart's LineDataSet: entries joined by straight lines, with their values
// written above them.
package com.github.mikephil.charting.data;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;

/**
 * Strokes a straight path through the entries, then, unless values are off, writes each y value 4
 * dp above its point; in the library a chart renderer does this drawing, not the data set.
 */
public class LineDataSet implements ILineDataSet {

    private final List<Entry> entries;
    private int color = Color.DKGRAY;
    private float lineWidth = 1f;
    private boolean drawValues = true;
    private int valueTextColor = Color.BLACK;
    private float valueTextSize = 9f;
    private IValueFormatter valueFormatter;

    public enum Mode {
        LINEAR
    }

    /**
     * The label is ignored here, while the library keeps it for getLabel and the legend.
     */
    public LineDataSet(List<Entry> entries, String label) {
        this.entries = entries;
    }

    @Override
    public List<Entry> getEntries() {
        return entries;
    }

    public void setColor(int color) {
        this.color = color;
    }

    /** In dp. */
    public void setLineWidth(float width) {
        this.lineWidth = width;
    }

    public void setDrawValues(boolean enabled) {
        this.drawValues = enabled;
    }

    public void setValueTextColor(int color) {
        this.valueTextColor = color;
    }

    /** In dp. */
    public void setValueTextSize(float size) {
        this.valueTextSize = size;
    }

    public void setValueFormatter(IValueFormatter formatter) {
        this.valueFormatter = formatter;
    }

    // The stand-in draws every set against the left axis with straight lines, and draws no circles,
    // fill, highlight or legend form.

    public void setAxisDependency(YAxis.AxisDependency dependency) {
    }

    public void setMode(Mode mode) {
    }

    public void setDrawCircles(boolean enabled) {
    }

    public void setCircleColor(int color) {
    }

    public void setCircleRadius(float radius) {
    }

    public void setDrawCircleHole(boolean enabled) {
    }

    public void setDrawFilled(boolean enabled) {
    }

    public void setFillColor(int color) {
    }

    public void setHighlightEnabled(boolean enabled) {
    }

    public void setHighLightColor(int color) {
    }

    public void setFormLineDashEffect(DashPathEffect effect) {
    }

    public void setFormLineWidth(float width) {
    }

    public void setFormSize(float size) {
    }

    @Override
    public void draw(Canvas canvas, Paint paint, ViewPortHandler viewPortHandler, int dataSetIndex) {
        Path path = new Path();
        for (int i = 0; i < entries.size(); i++) {
            Entry entry = entries.get(i);
            float x = viewPortHandler.getPixelX(entry.getX());
            float y = viewPortHandler.getPixelY(entry.getY());
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(color);
        paint.setStrokeWidth(viewPortHandler.convertDpToPixel(lineWidth));
        canvas.drawPath(path, paint);
        if (!drawValues) {
            return;
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(valueTextColor);
        paint.setTextSize(viewPortHandler.convertDpToPixel(valueTextSize));
        paint.setTextAlign(Paint.Align.CENTER);
        for (Entry entry : entries) {
            // Without a formatter this writes Float.toString, so 12 shows as "12.0", where the
            // library falls back to its default value formatter.
            String text = valueFormatter == null ? String.valueOf(entry.getY())
                    : valueFormatter.getFormattedValue(entry.getY(), entry, dataSetIndex, viewPortHandler);
            canvas.drawText(text, viewPortHandler.getPixelX(entry.getX()),
                    viewPortHandler.getPixelY(entry.getY()) - viewPortHandler.convertDpToPixel(4), paint);
        }
    }
}
