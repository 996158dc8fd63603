/*
 * Base layout for one form field, defining the contract each field implements: validation, the
 * source form item, the value text, and applying form data and validation codes. It also carries
 * shared helpers: a toast that replaces the previous one, a label builder that appends a styled
 * asterisk, and an input filter that starts as SpecialCharFilter's instance and can be swapped
 * through its setter.
 */
package welratec.trakzee.widget.dashboard.form;

import android.content.Context;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import welratec.trakzee.models.TableFormItem;

public abstract class FormElementView extends LinearLayout {
    private final String asteriskSymbol = "*";
    /**
     * Kept for the life of the view and never cleared here, so each setAsteriskMark call appends
     * to the text built by earlier calls.
     */
    private final SpannableStringBuilder labelBuilder = new SpannableStringBuilder();
    private Toast currentToast;
    private InputFilter editTextInputFilter = SpecialCharFilter.INSTANCE;

    public FormElementView(Context context) {
        super(context);
    }

    /**
     * Cancels the toast this view showed last before showing a new one, so repeated messages
     * replace each other instead of queueing.
     */
    public final void showToast(Context context, String message) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(message, "message");
        Toast toast = this.currentToast;
        if (toast != null) {
            toast.cancel();
        }
        Toast makeText = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        this.currentToast = makeText;
        if (makeText != null) {
            makeText.show();
        }
    }

    public final InputFilter getEditTextInputFilter() {
        return this.editTextInputFilter;
    }

    public abstract boolean isValid();

    public abstract TableFormItem getTaskFormItem();

    public abstract String getValueText();

    public abstract void setFormData(TableFormItem tableFormItem);

    /**
     * Appends the view's text, a space and the asterisk, and styles only the asterisk. For
     * example, a label Name on a first call gives Name *, with the span running from 5 to 6.
     */
    public final void setAsteriskMark(AppCompatTextView appCompatTextView) {
        SpannableStringBuilder spannableStringBuilder = this.labelBuilder;
        spannableStringBuilder.append(appCompatTextView != null ? appCompatTextView.getText() : null);
        spannableStringBuilder.append(" ");
        int length = spannableStringBuilder.length();
        spannableStringBuilder.append((CharSequence) this.asteriskSymbol);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(-65536), length, spannableStringBuilder.length(), 33);
        if (appCompatTextView != null) {
            appCompatTextView.setText(spannableStringBuilder);
        }
    }

    public final void setEditTextInputFilter(InputFilter inputFilter) {
        Intrinsics.checkNotNullParameter(inputFilter, "<set-?>");
        this.editTextInputFilter = inputFilter;
    }

    public abstract void setValidation(List<Integer> list);
}
