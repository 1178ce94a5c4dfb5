package app.plotline.survey;

import app.journey.TextStyle;

/**
 * The survey theme: the colours, text styles, corner radius, button width and the margins and
 * paddings (dp, left/top/right/bottom) that setColor (PlotlineSdk.applyStyles) overrides; an empty
 * colour keeps the card's resource colour.
 */
public final class StringUtils {
    public static String titleColor = "";
    public static String descriptionColor = "";
    public static String backgroundColor = "";
    public static String optionBackgroundColor = "";
    public static String optionTextColor = "";
    public static String optionBorderColor = "";
    public static String buttonBackgroundColor = "";
    public static String buttonTextColor = "";
    public static String progressValueColor = "";
    public static String progressBackgroundColor = "";
    public static String asteriskColor = "";
    public static String disabledButtonTextColor = "";
    public static String disabledButtonBackgroundColor = "";

    public static TextStyle titleStyle = new TextStyle();
    public static TextStyle descriptionStyle = new TextStyle();
    public static TextStyle optionStyle = new TextStyle();
    public static TextStyle buttonStyle = new TextStyle();

    public static int backgroundRadius;
    public static int buttonWidth;
    public static float[] buttonMargin = new float[4];
    public static float[] buttonPadding = new float[4];
    public static float[] optionMargin = new float[4];
    public static float[] optionPadding = new float[4];
    public static float[] descriptionMargin = new float[4];
    public static float[] titleMargin = new float[4];
    public static float[] progressMargin = new float[4];
    public static float[] backgroundPadding = new float[4];
    public static float[] contentMargin = new float[4];
    public static float[] closeButtonMargin = new float[4];

    /** A usable value: neither null nor empty. */
    public static boolean isValid(String value) {
        return value != null && !value.isEmpty();
    }

    public static boolean isNotEmpty(String value) {
        return isValid(value);
    }

    public static boolean isNotNullOrEmpty(String value) {
        return isValid(value);
    }
}
