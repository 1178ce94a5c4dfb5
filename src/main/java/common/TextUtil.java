package common;

/** String helpers. */
public final class TextUtil {
    private TextUtil() {}

    /** text followed by the text of tail. */
    public static String concat(String text, Object tail) {
        return text + tail;
    }
}
