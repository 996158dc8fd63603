/*
 * A TextInputEditText that always installs two input filters: ForbiddenCharFilter and a length
 * limit. The limit comes from the passwordTextInputEditText styleable when XML attributes are
 * present.
 */
package welratec.trakzee.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.util.AttributeSet;

import com.google.android.material.textfield.TextInputEditText;

import com.prosoftek.prosoftektrackingpro.R;

public final class PasswordTextInputEditText extends TextInputEditText {
    private InputFilter filter;
    private int maxLength;

    public PasswordTextInputEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.filter = ForbiddenCharFilter.INSTANCE;
        // With no attribute set the limit stays 100; with attributes present but this one missing,
        // getInt below gives 1000.
        this.maxLength = 100;
        applyAttributes(context, attrs);
    }

    private final void applyAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.passwordTextInputEditText, 0, 0);
            try {
                // Index 0 is the first attribute of the styleable; the TypedArray is recycled in
                // finally, so this runs even if reading fails.
                this.maxLength = typedArray.getInt(0, 1000);
            } finally {
                typedArray.recycle();
            }
        }
        // Filters are set once at construction; a later setFilter changes the field but not the
        // filters already installed.
        setFilters(new InputFilter[]{this.filter, new InputFilter.LengthFilter(this.maxLength)});
    }

    public final InputFilter getFilter$app_prosoftektrackingproRelease() {
        return this.filter;
    }

    public final void setFilter$app_prosoftektrackingproRelease(InputFilter filter) {
        this.filter = filter;
    }
}
