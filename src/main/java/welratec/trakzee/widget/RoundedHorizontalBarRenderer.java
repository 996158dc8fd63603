/*
 * Horizontal bar renderer that draws each bar with corners of the given radius, or as a plain
 * rectangle when squared is set. It can also draw a full-width shadow behind each bar. drawDataSet
 * first draws shadows for the animated share of entries. It then fills the data set's bar buffer,
 * converts it to pixels, and paints each on-screen bar with its color and any gradient shader.
 * Shadows use cornerRadius whether or not squared is set.
 */
package welratec.trakzee.widget;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.buffer.BarBuffer;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.model.GradientColor;
import com.github.mikephil.charting.renderer.HorizontalBarChartRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

public final class RoundedHorizontalBarRenderer extends HorizontalBarChartRenderer {
    /**
     * Corner radius in pixels, used for both the x and y rounding; 0 gives sharp corners.
     */
    private final int cornerRadius;
    // when set, bars are drawn as plain rectangles instead of rounded ones
    private final boolean squared;
    /**
     * A single scratch rectangle is reused for every shadow, so no rectangle is allocated per
     * entry.
     */
    private final RectF tempRect;

    public RoundedHorizontalBarRenderer(BarDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler, int cornerRadius, boolean squared) {
        super(chart, animator, viewPortHandler);
        this.cornerRadius = cornerRadius;
        this.squared = squared;
        this.tempRect = new RectF();
    }

    @Override
    protected void drawDataSet(Canvas c, IBarDataSet dataSet, int index) {
        Transformer trans = this.mChart.getTransformer(dataSet.getAxisDependency());
        this.mShadowPaint.setColor(dataSet.getBarShadowColor());
        float phaseX = this.mAnimator.getPhaseX();
        float phaseY = this.mAnimator.getPhaseY();
        if (this.mChart.isDrawBarShadowEnabled()) {
            this.mShadowPaint.setColor(dataSet.getBarShadowColor());
            BarData barData = this.mChart.getBarData();
            float barWidth = barData.getBarWidth();
            float barWidthHalf = barWidth / (float)2;
            // Shadows follow the x animation: 10 entries at phaseX 0.35 give ceil(3.5) = 4
            // shadows. The min keeps the count at 10 when the product rounds above the entry
            // count.
            int count = Math.min((int)Math.ceil((double)((float)dataSet.getEntryCount() * phaseX)), dataSet.getEntryCount());

            for(int i = 0; i < count; ++i) {
                Entry e = dataSet.getEntryForIndex(i);
                float x = e.getX();
                // In a horizontal chart an entry's x value sets the vertical position. x plus or
                // minus half the bar width therefore becomes the top and bottom before conversion
                // to pixels.
                this.tempRect.top = x - barWidthHalf;
                this.tempRect.bottom = x + barWidthHalf;
                trans.rectValueToPixel(this.tempRect);
                // A shadow whose top lies below the content is skipped and the loop continues with
                // the next entry.
                if (this.mViewPortHandler.isInBoundsBottom(this.tempRect.top)) {
                    // Entries are walked in order, so once one lies past the top edge the rest
                    // are off screen too.
                    if (!this.mViewPortHandler.isInBoundsTop(this.tempRect.bottom)) {
                        break;
                    }

                    // Shadows span the whole content width, whatever the entry's value.
                    this.tempRect.left = this.mViewPortHandler.contentLeft();
                    this.tempRect.right = this.mViewPortHandler.contentRight();
                    RectF shadowRect = this.tempRect;
                    int radius = this.cornerRadius;
                    c.drawRoundRect(shadowRect, (float)radius, (float)radius, this.mShadowPaint);
                }
            }
        }

        // There is one buffer per data set index. feed fills it with four floats per bar (left,
        // top, right, bottom) in value space, and pointValuesToPixel then converts them in place.
        BarBuffer buffer = this.mBarBuffers[index];
        buffer.setPhases(phaseX, phaseY);
        buffer.setDataSet(index);
        buffer.setInverted(this.mChart.isInverted(dataSet.getAxisDependency()));
        BarData bd = this.mChart.getBarData();
        buffer.setBarWidth(bd.getBarWidth());
        buffer.feed(dataSet);
        trans.pointValuesToPixel(buffer.buffer);
        // With one color the paint is set once; otherwise each bar takes the color for its index j
        // / 4.
        boolean isSingleColor = dataSet.getColors().size() == 1;
        if (isSingleColor) {
            this.mRenderPaint.setColor(dataSet.getColor());
        }

        int j = 0;

        for(int size = buffer.size(); j < size; j += 4) {
            // Bars lying below the content are skipped; bars lying past the top edge end the
            // loop.
            if (this.mViewPortHandler.isInBoundsBottom(buffer.buffer[j + 3])) {
                if (!this.mViewPortHandler.isInBoundsTop(buffer.buffer[j + 1])) {
                    break;
                }

                if (!isSingleColor) {
                    this.mRenderPaint.setColor(dataSet.getColor(j / 4));
                }

                if (dataSet.getGradientColor() != null) {
                    GradientColor gradientColor = dataSet.getGradientColor();
                    Paint renderPaint = this.mRenderPaint;
                    // The gradient runs vertically along the bar's left x, from its bottom (start
                    // color) to its top (end color).
                    float x0 = buffer.buffer[j];
                    float y0 = buffer.buffer[j + 3];
                    float x1 = buffer.buffer[j];
                    float y1 = buffer.buffer[j + 1];
                    int startColor = gradientColor.getStartColor();
                    int endColor = gradientColor.getEndColor();
                    Shader.TileMode tileMode = Shader.TileMode.MIRROR;
                    renderPaint.setShader((Shader)(new LinearGradient(x0, y0, x1, y1, startColor, endColor, tileMode)));
                }

                // The per-bar gradient list is applied after the single gradient, so when both are
                // set the per-bar shader is the one drawn. The shader for bar j / 4 comes from
                // getGradientColor with that index.
                if (dataSet.getGradientColors() != null) {
                    Paint renderPaint = this.mRenderPaint;
                    float x0 = buffer.buffer[j];
                    float y0 = buffer.buffer[j + 3];
                    float x1 = buffer.buffer[j];
                    float y1 = buffer.buffer[j + 1];
                    GradientColor gradientColor = dataSet.getGradientColor(j / 4);
                    int startColor = gradientColor.getStartColor();
                    gradientColor = dataSet.getGradientColor(j / 4);
                    int endColor = gradientColor.getEndColor();
                    Shader.TileMode tileMode = Shader.TileMode.MIRROR;
                    renderPaint.setShader((Shader)(new LinearGradient(x0, y0, x1, y1, startColor, endColor, tileMode)));
                }

                // The squared form ignores cornerRadius; the rounded form uses it for both corner
                // radii.
                if (this.squared) {
                    c.drawRect(buffer.buffer[j], buffer.buffer[j + 1], buffer.buffer[j + 2], buffer.buffer[j + 3], this.mRenderPaint);
                } else {
                    float left = buffer.buffer[j];
                    float top = buffer.buffer[j + 1];
                    float right = buffer.buffer[j + 2];
                    float bottom = buffer.buffer[j + 3];
                    int radius = this.cornerRadius;
                    c.drawRoundRect(left, top, right, bottom, (float)radius, (float)radius, this.mRenderPaint);
                }
            }
        }

    }
}
