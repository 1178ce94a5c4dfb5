/*
 * Concatenates any number of values through StringBuilder.append, so a null part becomes the text
 * "null".
 */
package text;

/** Joins text parts without separators. */
public final class TextJoiner {
    private TextJoiner() {}

    public static String join(Object... parts) {
        StringBuilder sb = new StringBuilder();
        for (Object part : parts) sb.append(part);
        return sb.toString();
    }
}
