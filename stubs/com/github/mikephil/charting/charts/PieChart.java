// Stand-in for MPAndroidChart's PieChart: draws plain slices, the hole and the centre text; a tap selects a slice.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.Utils;

public class PieChart extends Chart<PieData> {
    private CharSequence mCenterText = "";
    private boolean mDrawCenterText;
    private boolean mDrawHole;
    private boolean mDrawEntryLabels;
    private boolean mDrawSlicesUnderHole;
    private boolean mRotationEnabled;
    private float mRotationAngle;
    private float mHoleRadiusPercent;
    private int mHoleColor;
    /**
     * The transparent circle color and alpha are stored but never drawn, and so are the rotation
     * and slices-under-hole flags. MPAndroidChart draws a translucent ring around the hole and
     * lets the user spin the chart.
     */
    private int mTransparentCircleColor;
    private int mTransparentCircleAlpha;
    private int mEntryLabelColor;
    private float mEntryLabelTextSize;
    private Paint mSlicePaint;
    private final RectF mCircleBox = new RectF();

    public PieChart(Context context) { super(context); }

    public PieChart(Context context, AttributeSet attrs) { super(context, attrs); }

    public PieChart(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }

    @Override
    protected void init() {
        super.init();
        mDrawCenterText = true;
        mDrawHole = true;
        mDrawEntryLabels = true;
        mRotationEnabled = true;
        mRotationAngle = 270f;
        mHoleRadiusPercent = 50f;
        mHoleColor = Color.WHITE;
        mTransparentCircleColor = Color.WHITE;
        mTransparentCircleAlpha = 100;
        mEntryLabelColor = Color.WHITE;
        mEntryLabelTextSize = Utils.convertDpToPixel(13f);
        mSlicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    public void setCenterText(CharSequence text) { mCenterText = text == null ? "" : text; }

    public void setDrawCenterText(boolean enabled) { mDrawCenterText = enabled; }

    public void setDrawHoleEnabled(boolean enabled) { mDrawHole = enabled; }

    public void setDrawEntryLabels(boolean enabled) { mDrawEntryLabels = enabled; }

    public void setDrawSlicesUnderHole(boolean enabled) { mDrawSlicesUnderHole = enabled; }

    public void setRotationEnabled(boolean enabled) { mRotationEnabled = enabled; }

    public void setRotationAngle(float angle) { mRotationAngle = angle; }

    public void setHoleRadius(float percent) { mHoleRadiusPercent = percent; }

    public void setHoleColor(int color) { mHoleColor = color; }

    public void setTransparentCircleColor(int color) { mTransparentCircleColor = color; }

    public void setTransparentCircleAlpha(int alpha) { mTransparentCircleAlpha = alpha; }

    public void setEntryLabelColor(int color) { mEntryLabelColor = color; }

    public void setEntryLabelTextSize(float size) { mEntryLabelTextSize = Utils.convertDpToPixel(size); }

    private void computeCircleBox() {
        float left = mExtraLeftOffset, top = mExtraTopOffset;
        float w = getWidth() - left - mExtraRightOffset, h = getHeight() - top - mExtraBottomOffset;
        float d = Math.max(0, Math.min(w, h));
        float cx = left + w / 2f, cy = top + h / 2f;
        mCircleBox.set(cx - d / 2f, cy - d / 2f, cx + d / 2f, cy + d / 2f);
    }

    @Override
    protected void drawChart(Canvas canvas) {
        computeCircleBox();
        PieDataSet set = mData.getDataSet();
        float sum = mData.getYValueSum();
        float angle = mRotationAngle;
        float radius = mCircleBox.width() / 2f;
        mSlicePaint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < set.getEntryCount() && sum > 0; i++) {
            Entry e = set.getEntryForIndex(i);
            float sweep = Math.abs(e.getY()) / sum * 360f * mAnimator.getPhaseY();
            mSlicePaint.setColor(set.getColor(i));
            canvas.drawArc(mCircleBox, angle, sweep, true, mSlicePaint);
            boolean highlighted = mIndicesToHighlight != null && mIndicesToHighlight[0].getX() == i;
            // A highlighted slice is darkened in place here. MPAndroidChart instead draws it
            // pushed outward by the data set's selection shift.
            if (highlighted && set.isHighlightEnabled()) {
                mSlicePaint.setColor(Color.argb(60, 0, 0, 0));
                canvas.drawArc(mCircleBox, angle, sweep, true, mSlicePaint);
            }
            double mid = Math.toRadians(angle + sweep / 2f);
            float lx = mCircleBox.centerX() + (float) Math.cos(mid) * radius * 0.75f;
            float ly = mCircleBox.centerY() + (float) Math.sin(mid) * radius * 0.75f;
            if (mDrawEntryLabels && e instanceof com.github.mikephil.charting.data.PieEntry) {
                mSlicePaint.setColor(mEntryLabelColor);
                mSlicePaint.setTextSize(mEntryLabelTextSize);
                canvas.drawText(String.valueOf(((com.github.mikephil.charting.data.PieEntry) e).getLabel()), lx, ly, mSlicePaint);
            }
            if (set.isDrawValuesEnabled()) {
                mSlicePaint.setColor(set.getValueTextColor(i));
                mSlicePaint.setTextSize(set.getValueTextSize());
                canvas.drawText(set.getValueFormatter().getFormattedValue(e.getY()), lx, ly + set.getValueTextSize(), mSlicePaint);
            }
            angle += sweep;
        }
        if (mDrawHole) {
            mSlicePaint.setColor(mHoleColor);
            canvas.drawCircle(mCircleBox.centerX(), mCircleBox.centerY(), radius * mHoleRadiusPercent / 100f, mSlicePaint);
        }
        if (mDrawCenterText && mCenterText.length() > 0) {
            mSlicePaint.setColor(Color.BLACK);
            mSlicePaint.setTextSize(Utils.convertDpToPixel(12f));
            // Calling toString drops any spans of the centre text, which MPAndroidChart keeps by
            // laying the text out with StaticLayout.
            String[] lines = mCenterText.toString().split("\n");
            float y = mCircleBox.centerY() - (lines.length - 1) * mSlicePaint.getTextSize() / 2f;
            for (String line : lines) {
                canvas.drawText(line, mCircleBox.centerX(), y, mSlicePaint);
                y += mSlicePaint.getTextSize();
            }
        }
    }

    /** The slice under the touched point; x of the highlight is the slice index. */
    @Override
    protected Highlight getHighlightByTouchPoint(float x, float y) {
        computeCircleBox();
        float dx = x - mCircleBox.centerX(), dy = y - mCircleBox.centerY();
        if (Math.hypot(dx, dy) > mCircleBox.width() / 2f) return null;
        float touchAngle = (float) Math.toDegrees(Math.atan2(dy, dx));
        float angle = ((touchAngle - mRotationAngle) % 360f + 360f) % 360f;
        PieDataSet set = mData.getDataSet();
        float sum = mData.getYValueSum();
        float start = 0;
        for (int i = 0; i < set.getEntryCount() && sum > 0; i++) {
            float sweep = Math.abs(set.getEntryForIndex(i).getY()) / sum * 360f;
            if (angle < start + sweep) return new Highlight(i, set.getEntryForIndex(i).getY(), 0);
            start += sweep;
        }
        return null;
    }

    @Override
    protected float[] getMarkerPosition(Entry e, Highlight h) {
        // The marker sits at the centre of the pie here. MPAndroidChart places it out along the
        // middle of the highlighted slice.
        return new float[]{mCircleBox.centerX(), mCircleBox.centerY()};
    }
}
