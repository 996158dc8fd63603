/*
 * A TextView that runs every text it is given through AppHelper.utils.getLabel with a fixed key
 * and displays the result.
 */
package welratec.trakzee.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import welratec.trakzee.extra.AppHelper;

public class TooltipLabelTextView extends AppCompatTextView {
    public TooltipLabelTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        // String.valueOf turns null text into "null" before the lookup.
        super.setText(AppHelper.utils.getLabel("2032", String.valueOf(text)), type);
    }
}
