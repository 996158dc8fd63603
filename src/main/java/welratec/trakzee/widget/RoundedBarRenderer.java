/*
 * Draws chart bar data sets as bars whose two top corners are rounded by a fixed radius.
 * drawDataSet replaces the library's per-data-set drawing: it may first paint full-height shadow
 * bars, then fills the data set's BarBuffer with pixel rectangles, picks a color or gradient for
 * each bar, and fills and optionally strokes a path built by roundedRectPath. The cornerRadius
 * field is used for both radii, and the path builder shrinks it to fit small bars.
 */
package welratec.trakzee.widget;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.buffer.BarBuffer;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.model.GradientColor;
import com.github.mikephil.charting.renderer.BarChartRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

public final class RoundedBarRenderer extends BarChartRenderer {
    /**
     * Radius in canvas pixels, passed unchanged to drawRoundRect and roundedRectPath for both the
     * x and y radius.
     */
    private final  int cornerRadius;
    /**
     * Scratch rectangle reused for every shadow bar instead of allocating one per loop pass.
     */
    private final RectF tempRect;

    public RoundedBarRenderer(BarDataProvider chart, ChartAnimator mAnimator, ViewPortHandler mViewPortHandler, int cornerRadius) {
        super(chart, mAnimator, mViewPortHandler);
        this.cornerRadius = cornerRadius;
        tempRect = new RectF();
    }


    // Builds a rectangle path where each corner is either rounded (quadratic curve) or square.
    private final Path roundedRectPath(RectF rect, float rx, float ry, boolean tl, boolean tr, boolean br, boolean bl) {
        float top = rect.top;
        float left = rect.left;
        float right = rect.right;
        float bottom = rect.bottom;
        Path output = new Path();
        // Negative radii become zero, and radii larger than half the side are cut to half.
        // Example: width 10, height 30, rx 8 gives rx 5, so widthMinusCorners is 0 and the rounded
        // top forms a half ellipse.
        if (rx < (float)0) {
            rx = (float)0;
        }

        if (ry < (float)0) {
            ry = (float)0;
        }

        float width = right - left;
        float height = bottom - top;
        if (rx > width / (float)2) {
            rx = width / (float)2;
        }

        if (ry > height / (float)2) {
            ry = height / (float)2;
        }

        float widthMinusCorners = width - 2 * rx;
        float heightMinusCorners = height - 2 * ry;
        // The path starts on the right edge ry below the top and runs counterclockwise. A square
        // corner draws two straight legs of length ry and rx, so the outline size matches the
        // rounded case.
        output.moveTo(right, top + ry);
        if (tr) {
            // The control point sits at the true corner (right, top), and the curve ends rx to its
            // left on the top edge.
            output.rQuadTo(0.0F, -ry, -rx, -ry);
        } else {
            output.rLineTo(0.0F, -ry);
            output.rLineTo(-rx, 0.0F);
        }

        output.rLineTo(-widthMinusCorners, 0.0F);
        if (tl) {
            output.rQuadTo(-rx, 0.0F, -rx, ry);
        } else {
            output.rLineTo(-rx, 0.0F);
            output.rLineTo(0.0F, ry);
        }

        output.rLineTo(0.0F, heightMinusCorners);
        if (bl) {
            output.rQuadTo(0.0F, ry, rx, ry);
        } else {
            output.rLineTo(0.0F, ry);
            output.rLineTo(rx, 0.0F);
        }

        output.rLineTo(widthMinusCorners, 0.0F);
        if (br) {
            output.rQuadTo(rx, 0.0F, rx, -ry);
        } else {
            output.rLineTo(rx, 0.0F);
            output.rLineTo(0.0F, -ry);
        }

        output.rLineTo(0.0F, -heightMinusCorners);
        output.close();
        return output;
    }

    @Override
    protected void drawDataSet(Canvas c, IBarDataSet dataSet, int index) {
        // The transformer for the data set's axis maps chart values to pixels for both shadows and
        // bars.
        Transformer trans = mChart.getTransformer(dataSet.getAxisDependency());
        mBarBorderPaint.setColor(dataSet.getBarBorderColor());
        mBarBorderPaint.setStrokeWidth(Utils.convertDpToPixel(dataSet.getBarBorderWidth()));

        mShadowPaint.setColor(dataSet.getBarShadowColor());

        // A border is only stroked when its configured width is above zero.
        boolean drawBorder =  dataSet.getBarBorderWidth() > 0.0F;

        float phaseX = mAnimator.getPhaseX();
        float phaseY = mAnimator.getPhaseY();

        if (mChart.isDrawBarShadowEnabled()) {
            Paint shadowPaint = mShadowPaint;
            shadowPaint.setColor(dataSet.getBarShadowColor());

            float barWidth = mChart.getBarData().getBarWidth();
            float barWidthHalf = barWidth / 2.0F;
            // Shadows follow the X animation phase: 10 entries at phaseX 0.35 give ceil(3.5) = 4
            // shadow bars.
            double min = Math.min(Math.ceil((double)((float)dataSet.getEntryCount() * phaseX)), (double)dataSet.getEntryCount());

            for(int j = 0; j < min; ++j) {
                BarEntry entry = (BarEntry) dataSet.getEntryForIndex(j);
                float x = entry.getX();
                RectF tempRect = this.tempRect;
                tempRect.left = x - barWidthHalf;
                tempRect.right = x + barWidthHalf;
                trans.rectValueToPixel(tempRect);
                // Bars ending left of the viewport are skipped. The loop stops at the first bar
                // starting past the right edge, which relies on x growing with the entry index.
                if (!mViewPortHandler.isInBoundsLeft(tempRect.right)) {
                    continue;
                }

                if (!mViewPortHandler.isInBoundsRight(tempRect.left)) {
                    break;
                }

                // Shadows span the full content height, whatever the entry's value.
                tempRect.top = mViewPortHandler.contentTop();
                tempRect.bottom = mViewPortHandler.contentBottom();
                int cornerRadius = this.cornerRadius;
                c.drawRoundRect(tempRect, (float) cornerRadius, (float) cornerRadius, this.mShadowPaint);
            }
        }

        // Phases, inversion and bar width must be set before feed, which writes value rectangles
        // into buffer.buffer. pointValuesToPixel then converts them to pixels in place.
        BarBuffer buffer = this.mBarBuffers[index];
        buffer.setPhases( phaseX, phaseY);
        buffer.setDataSet(index);
        buffer.setInverted(mChart.isInverted(dataSet.getAxisDependency()));
        buffer.setBarWidth(mChart.getBarData().getBarWidth());
        buffer.feed(dataSet);
        trans.pointValuesToPixel(buffer.buffer);
        // With one color the paint color is set once here. Otherwise it is reset for each bar
        // inside the loop.
        boolean isSingleColor = dataSet.getColors().size() == 1;
        if (isSingleColor) {
            Paint renderPaint = this.mRenderPaint;
            renderPaint.setColor(dataSet.getColor());
        }

        int j = 0;

        // Each bar occupies four buffer values: left, top, right, bottom.
        for(int size = buffer.size(); j < size; j += 4) {
            // Index j + 2 is the bar's right edge and j is its left edge, so the same skip/stop
            // viewport test as for shadows applies.
            if (!mViewPortHandler.isInBoundsLeft(buffer.buffer[j + 2])) {
                continue;
            }

            if (!mViewPortHandler.isInBoundsRight(buffer.buffer[j])) {
                return;
            }

            if (!isSingleColor) {
                Paint renderPaint = this.mRenderPaint;
                // j / 4 is the bar index: j = 8 selects color 2.
                renderPaint.setColor(dataSet.getColor(j / 4));
            }

            if (dataSet.getGradientColor() != null) {
                GradientColor gradientColor = dataSet.getGradientColor();
                Paint renderPaint = this.mRenderPaint;
                float[] values = buffer.buffer;
                // The gradient runs vertically at the bar's left x, from the bottom (j + 3) to the
                // top (j + 1). The start color therefore sits at the bar's base.
                float x0 = values[j];
                float y0 = values[j + 3];
                float x1 = values[j];
                float y1 = values[j + 1];
                renderPaint.setShader(new LinearGradient(x0, y0, x1, y1, gradientColor.getStartColor(), gradientColor.getEndColor(), Shader.TileMode.MIRROR));
            }

            // Per-bar gradients are checked after the single gradient, so when both are set the
            // per-bar shader replaces it.
            if (dataSet.getGradientColors() != null) {
                Paint renderPaint = this.mRenderPaint;
                float x0 = buffer.buffer[j];
                float[] values = buffer.buffer;
                float y0 = values[j + 3];
                float x1 = values[j];
                float y1 = values[j + 1];
                GradientColor gradientColor = dataSet.getGradientColor(j / 4);
                int startColor = gradientColor.getStartColor();
                gradientColor = dataSet.getGradientColor(j / 4);
                renderPaint.setShader(new LinearGradient(x0, y0, x1, y1, startColor, gradientColor.getEndColor(), Shader.TileMode.MIRROR));
            }

            float[] values = buffer.buffer;
            // The fill uses the buffer's pixel rectangle for this bar unchanged.
            RectF rect = new RectF(values[j], values[j + 1], values[j + 2], values[j + 3] );
            float corner = (float) this.cornerRadius;
            float r = (float) this.cornerRadius;
            // Only the top corners are rounded.
            c.drawPath(
                    roundedRectPath(rect, corner, r, true, true, false, false),
                    mRenderPaint
            );

            if (drawBorder) {
                // The border extends 20px below the bar bottom.
                rect = new RectF(values[j], values[j + 1]  , values[j + 2], values[j + 3] + 20);
                corner = (float) this.cornerRadius;
                r = (float) this.cornerRadius;
                // The border stroke uses the same top-rounded path shape as the fill, drawn with
                // the border paint.
                c.drawPath(
                        roundedRectPath(rect, corner, r, true, true, false, false),
                        mBarBorderPaint
                );
            }
        }
    }

}
