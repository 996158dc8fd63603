package welratec.trakzee.widget;

import android.text.InputFilter;
import android.text.Spanned;

import lib.text.core.input.chars.data.SpecialCharacters;

/**
 * Rejects input that contains any character from SpecialCharacters.
 */
final class CharacterBlockFilter implements InputFilter {
    public static final CharacterBlockFilter instance = new CharacterBlockFilter();

    @Override
    public final CharSequence filter(CharSequence charSequence, int start, int end, Spanned spanned, int dstart, int dend) {
        // The scan stops at the first blocked character in the new text. The result
        // is empty, so the new text is rejected and typing one blocked character inserts nothing.
        while (start < end) {
            char[] definedCharacters = SpecialCharacters.getCharacters();
            String characterString = new String(definedCharacters);
            String charString = String.valueOf(charSequence.charAt(start));
            if (characterString.contains(charString)) {
                return "";
            }
            start++;
        }
        // Null keeps the typed text unchanged.
        return null;
    }
}
