// Stand-in for MPAndroidChart's BarLineChartBase: a chart with an x axis and left/right value axes (no zoom).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarLineScatterCandleBubbleData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.BarLineScatterCandleBubbleDataProvider;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;

public abstract class BarLineChartBase<T extends BarLineScatterCandleBubbleData<?>> extends Chart<T>
        implements BarLineScatterCandleBubbleDataProvider {
    protected XAxis mXAxis;
    protected YAxis mAxisLeft;
    protected YAxis mAxisRight;
    protected Transformer mLeftAxisTransformer;
    protected Transformer mRightAxisTransformer;
    protected XAxisRenderer mXAxisRenderer;
    /**
     * The four zoom flags are only stored here, because this stub handles no pinch, double-tap or
     * scale gestures. MPAndroidChart zooms the view when these flags are on.
     */
    protected boolean mDoubleTapToZoomEnabled;
    protected boolean mPinchZoomEnabled;
    protected boolean mScaleXEnabled;
    protected boolean mScaleYEnabled;
    protected Paint mAxisPaint;

    public BarLineChartBase(Context context) { super(context); }

    public BarLineChartBase(Context context, AttributeSet attrs) { super(context, attrs); }

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }

    @Override
    protected void init() {
        super.init();
        mXAxis = new XAxis();
        mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
        mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
        mLeftAxisTransformer = new Transformer(mViewPortHandler);
        mRightAxisTransformer = new Transformer(mViewPortHandler);
        mXAxisRenderer = new XAxisRenderer(mViewPortHandler, mXAxis, mLeftAxisTransformer);
        mAxisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mDoubleTapToZoomEnabled = true;
        mScaleXEnabled = true;
        mScaleYEnabled = true;
    }

    protected boolean isHorizontal() { return false; }

    public XAxis getXAxis() { return mXAxis; }

    public YAxis getAxisLeft() { return mAxisLeft; }

    public YAxis getAxisRight() { return mAxisRight; }

    public YAxis getAxis(YAxis.AxisDependency axis) { return axis == YAxis.AxisDependency.LEFT ? mAxisLeft : mAxisRight; }

    @Override
    public Transformer getTransformer(YAxis.AxisDependency which) {
        return which == YAxis.AxisDependency.LEFT ? mLeftAxisTransformer : mRightAxisTransformer;
    }

    /** Axes are never drawn upside down here. */
    @Override
    public boolean isInverted(YAxis.AxisDependency axis) { return false; }

    /**
     * Returns the axis minimum because this stub has no scrolling or zoom. MPAndroidChart derives
     * the lowest visible x from the left edge of the content area, so in the library it changes as
     * the user scrolls or zooms in.
     */
    @Override
    public float getLowestVisibleX() { return mXAxis.mAxisMinimum; }

    /**
     * Returns the axis maximum. MPAndroidChart reads the highest visible x from the right edge of
     * the content area instead.
     */
    @Override
    public float getHighestVisibleX() { return mXAxis.mAxisMaximum; }

    public void setXAxisRenderer(XAxisRenderer renderer) { mXAxisRenderer = renderer; }

    public boolean isDoubleTapToZoomEnabled() { return mDoubleTapToZoomEnabled; }

    public void setDoubleTapToZoomEnabled(boolean enabled) { mDoubleTapToZoomEnabled = enabled; }

    public boolean isPinchZoomEnabled() { return mPinchZoomEnabled; }

    public void setPinchZoom(boolean enabled) { mPinchZoomEnabled = enabled; }

    public boolean isScaleXEnabled() { return mScaleXEnabled; }

    public void setScaleXEnabled(boolean enabled) { mScaleXEnabled = enabled; }

    public boolean isScaleYEnabled() { return mScaleYEnabled; }

    public void setScaleYEnabled(boolean enabled) { mScaleYEnabled = enabled; }

    /** The x range the axis shows; bar charts widen it by half a bar. */
    protected void calcXRange() {
        mXAxis.calculate(mData.getXMin(), mData.getXMax());
    }

    /** Axis ranges, label values, content offsets and value-to-pixel matrices. */
    protected void prepare() {
        calcXRange();
        mAxisLeft.calculate(mData.getYMin(YAxis.AxisDependency.LEFT), mData.getYMax(YAxis.AxisDependency.LEFT));
        mAxisRight.calculate(mData.getYMin(YAxis.AxisDependency.RIGHT), mData.getYMax(YAxis.AxisDependency.RIGHT));
        mXAxis.computeAxisValues();
        mAxisLeft.computeAxisValues();
        mAxisRight.computeAxisValues();
        float left = mExtraLeftOffset, top = mExtraTopOffset, right = mExtraRightOffset, bottom = mExtraBottomOffset;
        float pad = Utils.convertDpToPixel(5f);
        float xLabels = labelsShown(mXAxis) ? mXAxis.getYOffset() + mXAxis.getTextSize() : 0;
        if (isHorizontal()) {
            left += labelsShown(mXAxis) ? maxLabelWidth(mXAxis) + mXAxis.getXOffset() : 0;
            top += labelsShown(mAxisLeft) ? mAxisLeft.getTextSize() + mAxisLeft.getYOffset() : 0;
            bottom += labelsShown(mAxisRight) ? mAxisRight.getTextSize() + mAxisRight.getYOffset() : 0;
        } else {
            left += yAxisWidth(mAxisLeft);
            right += yAxisWidth(mAxisRight);
            if (mXAxis.getPosition() == XAxis.XAxisPosition.TOP) top += xLabels;
            else bottom += xLabels;
        }
        mViewPortHandler.restrainViewPort(left + pad, top + pad, right + pad, bottom + pad);
        mLeftAxisTransformer.prepareMatrixValuePx(mXAxis.mAxisMinimum, mXAxis.mAxisRange, mAxisLeft.mAxisRange, mAxisLeft.mAxisMinimum);
        mRightAxisTransformer.prepareMatrixValuePx(mXAxis.mAxisMinimum, mXAxis.mAxisRange, mAxisRight.mAxisRange, mAxisRight.mAxisMinimum);
    }

    private boolean labelsShown(com.github.mikephil.charting.components.AxisBase axis) {
        return axis.isEnabled() && axis.isDrawLabelsEnabled();
    }

    private float maxLabelWidth(com.github.mikephil.charting.components.AxisBase axis) {
        mAxisPaint.setTextSize(axis.getTextSize());
        mAxisPaint.setTypeface(axis.getTypeface());
        float w = 0;
        for (float v : axis.mEntries) w = Math.max(w, mAxisPaint.measureText(axis.getFormattedLabel(v)));
        return w;
    }

    private float yAxisWidth(YAxis axis) {
        if (!labelsShown(axis)) return 0;
        return Math.max(Utils.convertDpToPixel(axis.getMinWidth()), maxLabelWidth(axis) + axis.getXOffset());
    }

    /** Grid lines, labels, axis line and zero line of a value axis. */
    private void drawYAxis(Canvas c, YAxis axis) {
        if (!axis.isEnabled()) return;
        boolean leftSide = axis.getAxisDependency() == YAxis.AxisDependency.LEFT;
        Transformer trans = getTransformer(axis.getAxisDependency());
        float cl = mViewPortHandler.contentLeft(), cr = mViewPortHandler.contentRight();
        float ct = mViewPortHandler.contentTop(), cb = mViewPortHandler.contentBottom();
        mAxisPaint.setTextSize(axis.getTextSize());
        mAxisPaint.setTypeface(axis.getTypeface());
        for (float v : axis.mEntries) {
            float pos = valuePixel(trans, v);
            if (axis.isDrawGridLinesEnabled()) {
                mAxisPaint.setColor(axis.getGridColor());
                mAxisPaint.setPathEffect(axis.getGridDashPathEffect());
                if (isHorizontal()) c.drawLine(pos, ct, pos, cb, mAxisPaint);
                else c.drawLine(cl, pos, cr, pos, mAxisPaint);
                mAxisPaint.setPathEffect(null);
            }
            if (axis.isDrawLabelsEnabled()) {
                mAxisPaint.setColor(axis.getTextColor());
                String label = axis.getFormattedLabel(v);
                if (isHorizontal()) {
                    mAxisPaint.setTextAlign(Paint.Align.CENTER);
                    c.drawText(label, pos, leftSide ? ct - axis.getYOffset() : cb + axis.getYOffset() + axis.getTextSize(), mAxisPaint);
                } else {
                    mAxisPaint.setTextAlign(leftSide ? Paint.Align.RIGHT : Paint.Align.LEFT);
                    c.drawText(label, leftSide ? cl - axis.getXOffset() : cr + axis.getXOffset(), pos + axis.getTextSize() / 3, mAxisPaint);
                }
            }
        }
        mAxisPaint.setColor(axis.getAxisLineColor());
        mAxisPaint.setStrokeWidth(axis.getAxisLineWidth());
        if (axis.isDrawAxisLineEnabled()) {
            if (isHorizontal()) c.drawLine(cl, leftSide ? ct : cb, cr, leftSide ? ct : cb, mAxisPaint);
            else c.drawLine(leftSide ? cl : cr, ct, leftSide ? cl : cr, cb, mAxisPaint);
        }
        if (axis.isDrawZeroLineEnabled()) {
            float zero = valuePixel(trans, 0f);
            if (isHorizontal()) c.drawLine(zero, ct, zero, cb, mAxisPaint);
            else c.drawLine(cl, zero, cr, zero, mAxisPaint);
        }
        mAxisPaint.setStrokeWidth(0);
    }

    private float valuePixel(Transformer trans, float value) {
        float[] p = isHorizontal() ? new float[]{value, 0} : new float[]{0, value};
        trans.pointValuesToPixel(p);
        return isHorizontal() ? p[0] : p[1];
    }

    /** Pixel position of an entry of a data set on the given axis. */
    public float[] getPixelForEntry(Entry e, YAxis.AxisDependency axis) {
        float y = e.getY() * mAnimator.getPhaseY();
        float[] p = isHorizontal() ? new float[]{y, e.getX()} : new float[]{e.getX(), y};
        getTransformer(axis).pointValuesToPixel(p);
        return p;
    }

    @Override
    protected void drawChart(Canvas canvas) {
        prepare();
        drawYAxis(canvas, mAxisLeft);
        drawYAxis(canvas, mAxisRight);
        if (mXAxisRenderer != null) {
            mXAxisRenderer.renderGridLines(canvas);
            mXAxisRenderer.renderAxisLine(canvas);
            mXAxisRenderer.renderAxisLabels(canvas);
        }
        if (mRenderer == null) return;
        mRenderer.drawData(canvas);
        if (mIndicesToHighlight != null) {
            for (Highlight h : mIndicesToHighlight) {
                Entry e = mData.getEntryForHighlight(h);
                IDataSet<?> set = mData.getDataSetByIndex(h.getDataSetIndex());
                if (e != null && set != null) {
                    float[] p = getPixelForEntry(e, set.getAxisDependency());
                    h.setDraw(p[0], p[1]);
                }
            }
            mRenderer.drawHighlighted(canvas, mIndicesToHighlight);
        }
        mRenderer.drawExtras(canvas);
        mRenderer.drawValues(canvas);
    }

    @Override
    protected Highlight getHighlightByTouchPoint(float x, float y) {
        // Only the distance along the x axis counts here (the y axis on a horizontal chart), and a
        // tap at any distance selects something. MPAndroidChart's highlighter also weighs the
        // other axis and ignores entries beyond the chart's maximum highlight distance.
        Highlight best = null;
        float bestDistance = Float.MAX_VALUE;
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            IDataSet<?> set = mData.getDataSetByIndex(i);
            if (!set.isVisible() || !set.isHighlightEnabled()) continue;
            for (int j = 0; j < set.getEntryCount(); j++) {
                Entry e = set.getEntryForIndex(j);
                float[] p = getPixelForEntry(e, set.getAxisDependency());
                float distance = isHorizontal() ? Math.abs(p[1] - y) : Math.abs(p[0] - x);
                if (distance < bestDistance) {
                    bestDistance = distance;
                    best = new Highlight(e.getX(), e.getY(), i);
                    best.setDraw(p[0], p[1]);
                }
            }
        }
        return best;
    }

    @Override
    protected float[] getMarkerPosition(Entry e, Highlight h) {
        return new float[]{h.getDrawX(), h.getDrawY()};
    }
}
