package welratec.trakzee.widget.dashboard.form;

import android.text.InputFilter;
import android.text.Spanned;

import kotlin.text.StringsKt;

// Rejects input containing quotes, markup, '%', '&', '$', backslash or currency characters.
final class SpecialCharFilter implements InputFilter {
    public static final SpecialCharFilter INSTANCE = new SpecialCharFilter();

    SpecialCharFilter() {
    }

    /**
     * Returns null to accept the change unchanged; on the first blocked character it returns the
     * replaced range of the source with every blocked character removed.
     */
    @Override
    public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        CharSequence result;
        int length = end;
        int index = start;
        while (true) {
            if (index >= length) {
                result = null;
                break;
            } else if (StringsKt.contains(new String(new char[]{'\'', '\"', '%', '&', '<', '>', '$', 65509, 8377, 8364, '\"', '\\'}), String.valueOf(source.charAt(index)), false)) {
                StringBuilder kept = new StringBuilder();
                for (int i = start; i < length; i++) {
                    if (!StringsKt.contains(new String(new char[]{'\'', '\"', '%', '&', '<', '>', '$', 65509, 8377, 8364, '\"', '\\'}), String.valueOf(source.charAt(i)), false)) {
                        kept.append(source.charAt(i));
                    }
                }
                result = kept;
                break;
            } else {
                index++;
            }
        }
        return result;
    }
}
