/*
 * Stand-in for FitChart's FitChart: a View that draws a grey ring standing for the range from
 * its min to its max value, and over it, from the top clockwise, one coloured arc per value
 * given, each as long as its share of that range (the ring is never overfilled).
 */
package com.txusballesteros.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class FitChart extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private final List<FitChartValue> mValues = new ArrayList<>();
    private float mMinValue = 0f;
    private float mMaxValue = 100f;

    public FitChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.BUTT);
    }

    public void setMinValue(float value) {
        mMinValue = value;
        invalidate();
    }

    public void setMaxValue(float value) {
        mMaxValue = value;
        invalidate();
    }

    public void setValues(Collection<FitChartValue> values) {
        mValues.clear();
        mValues.addAll(values);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float size = Math.min(width, height);
        if (size <= 0f) {
            return;
        }
        float stroke = size / 10f;
        mPaint.setStrokeWidth(stroke);
        float cx = getPaddingLeft() + width / 2f;
        float cy = getPaddingTop() + height / 2f;
        float radius = (size - stroke) / 2f;
        mOval.set(cx - radius, cy - radius, cx + radius, cy + radius);

        mPaint.setColor(Color.LTGRAY);
        canvas.drawArc(mOval, 0f, 360f, false, mPaint);

        float range = mMaxValue - mMinValue;
        if (range <= 0f) {
            return;
        }
        float start = -90f;
        float left = 360f;
        for (FitChartValue value : mValues) {
            float sweep = Math.min(left, 360f * value.getValue() / range);
            if (sweep <= 0f) {
                continue;
            }
            mPaint.setColor(value.getColor());
            canvas.drawArc(mOval, start, sweep, false, mPaint);
            start += sweep;
            left -= sweep;
        }
    }
}
