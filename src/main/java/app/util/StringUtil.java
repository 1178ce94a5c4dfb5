package app.util;

/** String building helpers shared by the value classes' toString. */
public final class StringUtil {
    private StringUtil() {}

    /** Appends value and then suffix to builder, and returns the whole text. */
    public static String concat(StringBuilder builder, int value, String suffix) {
        builder.append(value);
        builder.append(suffix);
        return builder.toString();
    }
}
