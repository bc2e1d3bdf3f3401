/*
 * Stand-in for MPAndroidChart's BarChart: a plain View that keeps the data and settings it is
 * given and draws one bar per entry, scaled to the largest value, with the x labels underneath
 * where they fit. Zoom, animation, grid background, legend, description and y labels are ignored.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;

public class BarChart extends View {

    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();
    private final Legend mLegend = new Legend();
    private final ViewPortHandler mViewPortHandler = new ViewPortHandler();
    private final Paint mBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private BarData mData;
    private String mNoDataText = "No chart data available.";
    private String mNoDataTextDescription;

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTextPaint.setColor(Color.DKGRAY);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10f,
                getResources().getDisplayMetrics()));
    }

    public void setData(BarData data) {
        mData = data;
        invalidate();
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public ViewPortHandler getViewPortHandler() {
        return mViewPortHandler;
    }

    /**
     * The description text is dropped in this stub, unlike MPAndroidChart, which draws it on the
     * chart.
     */
    public void setDescription(String desc) {
    }

    public void setNoDataTextDescription(String text) {
        mNoDataTextDescription = text;
    }

    /**
     * Pinch zoom is never turned on in this stub, unlike MPAndroidChart, where true lets both axes
     * scale together with two fingers.
     */
    public void setPinchZoom(boolean enabled) {
    }

    /**
     * No grid background is drawn in this stub, whatever the flag says.
     */
    public void setDrawGridBackground(boolean enabled) {
    }

    /** No animation here; the bars are drawn at full height straight away. */
    public void animateXY(int durationMillisX, int durationMillisY) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null) {
            canvas.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f, mTextPaint);
            if (mNoDataTextDescription != null) {
                canvas.drawText(mNoDataTextDescription, getWidth() / 2f,
                        getHeight() / 2f + mTextPaint.getTextSize() * 1.5f, mTextPaint);
            }
            return;
        }
        List<String> labels = mData.getXVals();
        int slots = labels.size();
        float max = 0f;
        for (BarDataSet set : mData.getDataSets()) {
            for (BarEntry e : set.getYVals()) {
                slots = Math.max(slots, e.getXIndex() + 1);
                max = Math.max(max, e.getVal());
            }
        }
        if (slots == 0) {
            return;
        }
        float top = getPaddingTop();
        float left = getPaddingLeft();
        float slot = (getWidth() - left - getPaddingRight()) / slots;
        float baseline = getHeight() - getPaddingBottom();
        boolean drawLabels = mXAxis.isDrawLabelsEnabled() && !labels.isEmpty();
        float bottom = drawLabels ? baseline - mTextPaint.getTextSize() * 1.5f : baseline;

        if (max > 0f) {
            for (BarDataSet set : mData.getDataSets()) {
                mBarPaint.setColor(set.getColor());
                float barWidth = slot * (1f - set.getBarSpace());
                for (BarEntry e : set.getYVals()) {
                    // Zero and negative values get no bar in this stub, unlike MPAndroidChart,
                    // which draws negative bars below the zero line.
                    if (e.getVal() <= 0f) {
                        continue;
                    }
                    float x = left + e.getXIndex() * slot + (slot - barWidth) / 2f;
                    canvas.drawRect(x, bottom - (bottom - top) * e.getVal() / max, x + barWidth,
                            bottom, mBarPaint);
                }
            }
        }

        if (drawLabels) {
            // Draws every step-th label so that neighbouring labels never overlap.
            float widest = 0f;
            for (String label : labels) {
                widest = Math.max(widest, mTextPaint.measureText(label));
            }
            int step = Math.max(1, (int) Math.ceil(widest / slot));
            for (int i = 0; i < labels.size(); i += step) {
                canvas.drawText(labels.get(i), left + (i + 0.5f) * slot,
                        baseline - mTextPaint.descent(), mTextPaint);
            }
        }
    }
}
