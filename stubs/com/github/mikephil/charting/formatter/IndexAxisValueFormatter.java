// Stand-in for MPAndroidChart's IndexAxisValueFormatter: the label at a whole x index.
package com.github.mikephil.charting.formatter;

public class IndexAxisValueFormatter extends ValueFormatter {
    private String[] mValues = new String[0];

    public IndexAxisValueFormatter() {}

    public IndexAxisValueFormatter(String[] values) {
        if (values != null) mValues = values;
    }

    @Override
    public String getFormattedValue(float value) {
        int index = Math.round(value);
        if (index < 0 || index >= mValues.length || index != (int) value) return "";
        // A null label comes back as an empty string in this stub; MPAndroidChart's formatter
        // returns the stored null itself.
        return mValues[index] == null ? "" : mValues[index];
    }
}
