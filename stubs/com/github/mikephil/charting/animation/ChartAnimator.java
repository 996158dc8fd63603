// Stand-in for MPAndroidChart's ChartAnimator: holds the draw phases; animations end at once (phases stay at 1).
package com.github.mikephil.charting.animation;

public class ChartAnimator {
    protected float mPhaseX = 1f;
    protected float mPhaseY = 1f;

    public float getPhaseX() { return mPhaseX; }

    public float getPhaseY() { return mPhaseY; }

    public void setPhaseX(float phase) { mPhaseX = phase; }

    public void setPhaseY(float phase) { mPhaseY = phase; }

    /** The stand-in does not animate: the chart is drawn at its final state. */
    public void animateXY(int durationMillisX, int durationMillisY) {
        // MPAndroidChart instead runs both phases from 0 up to 1.
        mPhaseX = 1f;
        mPhaseY = 1f;
    }
}
