// Stand-in for MPAndroidChart's LineChart (not served by any registry): a plain view that draws the
// line of each data set it is given, under the x axis labels and beside the left y axis labels.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.ComponentBase;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;
import java.util.Locale;

public class LineChart extends View {

    private static final int Y_LABEL_COUNT = 5;

    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final ComponentBase description = new ComponentBase();
    private final ComponentBase legend = new ComponentBase();
    private final ViewPortHandler viewPortHandler = new ViewPortHandler();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF content = new RectF();
    private LineData data;

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(LineData data) {
        this.data = data;
        invalidate();
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    /** Only the left axis is drawn. */
    public YAxis getAxisRight() {
        return axisRight;
    }

    /** Neither the description nor the legend is drawn. */
    public ComponentBase getDescription() {
        return description;
    }

    public ComponentBase getLegend() {
        return legend;
    }

    // The chart is drawn still, without borders or grid: it does not animate and takes no touch, so
    // no value is ever selected and the listener and the marker are never called.

    public void setTouchEnabled(boolean enabled) {
    }

    public void setDragEnabled(boolean enabled) {
    }

    public void setScaleEnabled(boolean enabled) {
    }

    public void setPinchZoom(boolean enabled) {
    }

    public void setDrawBorders(boolean enabled) {
    }

    public void setDrawGridBackground(boolean enabled) {
    }

    public void animateX(int durationMillis) {
    }

    public void animateY(int durationMillis) {
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
    }

    public void setMarkerView(MarkerView markerView) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no data, MPAndroidChart draws its no-data text; this stub leaves the view blank.
        if (data == null) {
            return;
        }
        float xMin = Float.MAX_VALUE;
        float xMax = -Float.MAX_VALUE;
        float yMin = Float.MAX_VALUE;
        float yMax = -Float.MAX_VALUE;
        List<ILineDataSet> dataSets = data.getDataSets();
        for (ILineDataSet dataSet : dataSets) {
            for (Entry entry : dataSet.getEntries()) {
                xMin = Math.min(xMin, entry.getX());
                xMax = Math.max(xMax, entry.getX());
                yMin = Math.min(yMin, entry.getY());
                yMax = Math.max(yMax, entry.getY());
            }
        }
        if (xMin > xMax) {
            return;
        }
        if (!Float.isNaN(axisLeft.getAxisMinimum())) {
            yMin = axisLeft.getAxisMinimum();
        }
        float xEnd = xMax > xMin ? xMax : xMin + 1;
        float yEnd = yMax > yMin ? yMax : yMin + 1;
        float density = getResources().getDisplayMetrics().density;
        // Room for the left labels, the values above the highest points and the bottom labels.
        content.set(getPaddingLeft() + 40 * density, getPaddingTop() + 16 * density,
                getWidth() - getPaddingRight() - 16 * density, getHeight() - getPaddingBottom() - 24 * density);
        viewPortHandler.set(content, xMin, xEnd, yMin, yEnd, density);

        drawXAxis(canvas, xMin, xMax, xEnd);
        drawLeftAxis(canvas, yMin, yEnd);
        for (int i = 0; i < dataSets.size(); i++) {
            dataSets.get(i).draw(canvas, paint, viewPortHandler, i);
        }
    }

    /** Labels are spread from xMin to xEnd and only those within the entries' x values are drawn. */
    private void drawXAxis(Canvas canvas, float xMin, float xMax, float xEnd) {
        if (!xAxis.isEnabled()) {
            return;
        }
        if (xAxis.isDrawAxisLineEnabled()) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.GRAY);
            paint.setStrokeWidth(viewPortHandler.convertDpToPixel(1));
            canvas.drawLine(content.left, content.bottom, content.right, content.bottom, paint);
        }
        if (!xAxis.isDrawLabelsEnabled()) {
            return;
        }
        setTextPaint(xAxis, Paint.Align.CENTER);
        int count = Math.max(2, xAxis.getLabelCount());
        float granularity = xAxis.getGranularity();
        float last = Float.NaN;
        for (int i = 0; i < count; i++) {
            float value = xMin + (xEnd - xMin) * i / (count - 1);
            if (granularity > 0) {
                value = Math.round(value / granularity) * granularity;
            }
            if (value < xMin || value > xMax || value == last) {
                continue;
            }
            last = value;
            String label = xAxis.getValueFormatter() == null ? format(value)
                    : xAxis.getValueFormatter().getFormattedValue(value, xAxis);
            // X labels are always drawn below the content here, while MPAndroidChart puts them
            // above by default unless the position is set to BOTTOM.
            canvas.drawText(label, viewPortHandler.getPixelX(value),
                    content.bottom + paint.getTextSize() + viewPortHandler.convertDpToPixel(4), paint);
        }
    }

    private void drawLeftAxis(Canvas canvas, float yMin, float yEnd) {
        if (!axisLeft.isEnabled()) {
            return;
        }
        setTextPaint(axisLeft, Paint.Align.RIGHT);
        // Always five labels here, whatever label count the axis is given, while MPAndroidChart
        // takes the count from the axis.
        for (int i = 0; i < Y_LABEL_COUNT; i++) {
            float value = yMin + (yEnd - yMin) * i / (Y_LABEL_COUNT - 1);
            canvas.drawText(format(value), content.left - viewPortHandler.convertDpToPixel(4),
                    viewPortHandler.getPixelY(value) + paint.getTextSize() / 3, paint);
        }
    }

    private void setTextPaint(AxisBase axis, Paint.Align align) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(axis.getTextColor());
        paint.setTextSize(viewPortHandler.convertDpToPixel(axis.getTextSize()));
        paint.setTextAlign(align);
    }

    private static String format(float value) {
        return value == (int) value ? String.valueOf((int) value) : String.format(Locale.US, "%.1f", value);
    }
}
