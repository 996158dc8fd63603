/*
 * A label drawn rotated by a quarter turn, measured as if horizontal and then given swapped width
 * and height. The direction is chosen from the XML gravity at construction: bottom gravity gives
 * bottom-up text and anything else gives top-down text.
 */
package welratec.trakzee.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.Gravity;

public final class VerticalTextView extends DashboardLabelTextView {
    private boolean topDown;

    public VerticalTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        boolean z;
        int gravity = getGravity();
        // Bottom-aligned text is drawn bottom-up; anything else top-down
        if (Gravity.isVertical(gravity) && (gravity & 112) == 80) {
            // Bottom gravity is replaced with top while the horizontal bits are kept, for the
            // rotated layout. Example: 81 (bottom and horizontal center) becomes 49 (top and
            // horizontal center), with topDown false.
            setGravity((gravity & 7) | 48);
            z = false;
        } else {
            z = true;
        }
        this.topDown = z;
    }

    public final boolean getTopDown() {
        return this.topDown;
    }

    public final void setTopDown(boolean topDown) {
        this.topDown = topDown;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        TextPaint textPaint = getPaint();
        // Paint color and drawable state are set by hand because the layout is drawn directly
        // instead of through the usual TextView drawing.
        textPaint.setColor(getCurrentTextColor());
        textPaint.drawableState = getDrawableState();
        canvas.save();
        if (this.topDown) {
            // Moving to the right edge and turning clockwise makes lines run downward; the else
            // branch moves to the bottom and turns counterclockwise for upward text.
            canvas.translate((float) getWidth(), 0.0f);
            canvas.rotate(90.0f);
        } else {
            canvas.translate(0.0f, (float) getHeight());
            canvas.rotate(-90.0f);
        }
        canvas.translate((float) getCompoundPaddingLeft(), (float) getExtendedPaddingTop());
        getLayout().draw(canvas);
        canvas.restore();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Swapping the specs sizes the text as a horizontal line within the rotated bounds, and
        // swapping the results gives back the rotated box.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }
}
