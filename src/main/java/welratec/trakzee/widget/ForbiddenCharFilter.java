package welratec.trakzee.widget;

import android.text.InputFilter;
import android.text.Spanned;

import lib.text.core.input.chars.data.SpecialCharacters;
import kotlin.text.StringsKt;

final class ForbiddenCharFilter implements InputFilter {
    public static final ForbiddenCharFilter INSTANCE = new ForbiddenCharFilter();

    /**
     * Drops the restricted characters from the new text when it contains one.
     */
    @Override
    public final CharSequence filter(CharSequence charSequence, int start, int end, Spanned dest, int spannedStart, int dstEnd) {
        // Scans only the newly inserted range start..end of the source.
        int i = start;
        while (i < end) {
            String restricted = new String(SpecialCharacters.getCharacters());
            String character = String.valueOf(charSequence.charAt(i));
            // Second flag is false, so the restricted-character match is case-sensitive.
            if (!StringsKt.contains(restricted, character, false)) {
                i++;
            } else {
                // On a hit the new text is kept without its restricted characters, so typing one
                // restricted character inserts nothing; null keeps the input unchanged.
                StringBuilder kept = new StringBuilder();
                for (int k = start; k < end; k++) {
                    if (!StringsKt.contains(restricted, String.valueOf(charSequence.charAt(k)), false)) {
                        kept.append(charSequence.charAt(k));
                    }
                }
                return kept;
            }
        }
        return null;
    }
}
