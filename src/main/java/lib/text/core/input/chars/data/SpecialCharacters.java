package lib.text.core.input.chars.data;

/**
 * The characters input filters block: quotes, markup, '%', '&', '$', backslash and the yen, rupee
 * and euro signs (the set the dashboard form fields block too).
 */
public final class SpecialCharacters {
    private static final char[] CHARACTERS = {'\'', '"', '%', '&', '<', '>', '$', '\uFFE5', '\u20B9', '\u20AC', '\\'};

    public static char[] getCharacters() {
        // This returns the array itself, so a caller that changes it changes it for every filter.
        return CHARACTERS;
    }
}
