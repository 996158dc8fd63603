// Stand-in for MPAndroidChart's Description: the chart's description text part (not drawn here).
package com.github.mikephil.charting.components;

/**
 * Holds no text, unlike MPAndroidChart's Description.
 */
public class Description extends ComponentBase {}
