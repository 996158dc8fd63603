package welratec.trakzee.widget;

import android.text.InputFilter;
import android.text.Spanned;

import lib.text.core.input.chars.data.SpecialCharacters;
import kotlin.text.StringsKt;

final class ForbiddenCharFilter implements InputFilter {
    public static final ForbiddenCharFilter INSTANCE = new ForbiddenCharFilter();

    /**
     * Drops the last typed character when the input contains a restricted character.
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
                // On a hit, the last char of the source is dropped, not necessarily the restricted
                // one; null keeps the input unchanged.
                return charSequence.subSequence(0, end - 1);
            }
        }
        return null;
    }
}
