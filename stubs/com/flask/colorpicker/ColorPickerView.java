// Stand-in for the colour picker's ColorPickerView (com.flask.colorpicker): a wheel of colour dots; a tap picks one.
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

public class ColorPickerView extends View {
    public enum WHEEL_TYPE { FLOWER, CIRCLE }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private WHEEL_TYPE wheelType = WHEEL_TYPE.FLOWER;
    private int density = 10;
    private float[] dotX = new float[0], dotY = new float[0], dotRadius = new float[0];
    private int[] dotColor = new int[0];
    private int selected;
    private float lightness = 1f;
    private int alpha = 255;
    private OnColorSelectedListener listener;

    public ColorPickerView(Context context) {
        super(context);
    }

    public void setWheelType(WHEEL_TYPE type) { wheelType = type; }

    public void setDensity(int density) { this.density = Math.max(2, density); }

    public void setLightness(float lightness) {
        this.lightness = lightness;
        invalidate();
    }

    /**
     * Takes alpha as an int from 0 to 255, used directly as the colour's alpha; the library's view
     * takes a float from 0 to 1.
     */
    public void setAlphaValue(int alpha) { this.alpha = alpha; }

    public void setOnColorSelectedListener(OnColorSelectedListener l) { listener = l; }

    public int getSelectedColor() {
        if (dotColor.length == 0) return Color.argb(alpha, 255, 255, 255);
        float[] hsv = new float[3];
        Color.colorToHSV(dotColor[selected], hsv);
        hsv[2] = lightness;
        return Color.HSVToColor(alpha, hsv);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(size, size);
    }

    /** Rings of dots: hue goes round the wheel, saturation grows outwards; flower dots grow with their ring. */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        int rings = density / 2;
        int count = 1;
        for (int ring = 1; ring <= rings; ring++) count += ring * 6;
        dotX = new float[count];
        dotY = new float[count];
        dotRadius = new float[count];
        dotColor = new int[count];
        float step = Math.min(w, h) / 2f / (rings + 1);
        int n = 0;
        for (int ring = 0; ring <= rings; ring++) {
            int dots = ring == 0 ? 1 : ring * 6;
            for (int k = 0; k < dots; k++, n++) {
                double angle = 2 * Math.PI * k / dots;
                float saturation = (float) ring / rings;
                dotX[n] = w / 2f + (float) Math.cos(angle) * ring * step;
                dotY[n] = h / 2f + (float) Math.sin(angle) * ring * step;
                dotRadius[n] = step / 2f * (wheelType == WHEEL_TYPE.FLOWER ? 0.5f + saturation / 2f : 0.9f);
                dotColor[n] = Color.HSVToColor(new float[]{(float) Math.toDegrees(angle), saturation, 1f});
            }
        }
        selected = Math.min(selected, count - 1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < dotColor.length; i++) {
            float[] hsv = new float[3];
            Color.colorToHSV(dotColor[i], hsv);
            hsv[2] = lightness;
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.HSVToColor(hsv));
            canvas.drawCircle(dotX[i], dotY[i], dotRadius[i], paint);
        }
        if (dotColor.length > 0) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.DKGRAY);
            canvas.drawCircle(dotX[selected], dotY[selected], dotRadius[selected] + 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && dotColor.length > 0) {
            float best = Float.MAX_VALUE;
            for (int i = 0; i < dotColor.length; i++) {
                float d = (float) Math.hypot(event.getX() - dotX[i], event.getY() - dotY[i]);
                if (d < best) {
                    best = d;
                    selected = i;
                }
            }
            invalidate();
            if (listener != null) listener.onColorSelected(getSelectedColor());
        }
        return true;
    }
}
