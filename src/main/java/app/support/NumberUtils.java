/*
 * Parses text into a Long, returning null for null, empty or non-numeric text and for values
 * outside the long range.
 */
package app.support;

public class NumberUtils {
    /** Returns the number in the text, null when it is none. */
    public static Long parseLong(String text) {
        try {
            return Long.parseLong(text);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
