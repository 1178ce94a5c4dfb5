package app.plotline.survey;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;

import app.journey.TextStyle;
import app.player2.ViewUtils;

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

    /** The override colour ("#RRGGBB") when it is set and valid, else the resource colour. */
    public static int resolveColor(Context context, int colorRes, String override) {
        if (isValid(override)) {
            try {
                return Color.parseColor(override);
            } catch (IllegalArgumentException e) {
                // An invalid override falls back to the resource.
            }
        }
        return ContextCompat.getColor(context, colorRes);
    }

    /** A copy of the drawable resource tinted with the colour. */
    public static Drawable resolveDrawable(Context context, int drawableRes, int tint) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableRes).mutate();
        drawable.setColorFilter(tint, PorterDuff.Mode.SRC_IN);
        return drawable;
    }

    /** A rounded shape (radius in dp) filled with color, with an optional stroke (px) in strokeColor. */
    public static Drawable createBackground(Context context, int shapeRes, int radiusDp, int color, int strokeWidth, int strokeColor) {
        GradientDrawable shape = new GradientDrawable();
        shape.setCornerRadius(ViewUtils.dpToPx(radiusDp));
        shape.setColor(color);
        if (strokeWidth > 0) shape.setStroke(strokeWidth, strokeColor);
        return shape;
    }

    /**
     * A rating or choice cell: the cell drawable (first, middle or last) filled with fill and
     * outlined with stroke; radiusDp replaces its corners when given.
     */
    public static Drawable createChoiceBackground(Context context, int cellRes, int fill, int stroke, Integer radiusDp) {
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(fill);
        shape.setStroke((int) ViewUtils.dpToPx(1), stroke);
        shape.setCornerRadius(ViewUtils.dpToPx(radiusDp != null ? radiusDp : backgroundRadius));
        return shape;
    }

    public static void setProgressTint(ProgressBar bar, int color) {
        bar.setProgressTintList(ColorStateList.valueOf(color));
    }

    public static void setProgressBackgroundTint(ProgressBar bar, int color) {
        bar.setProgressBackgroundTintList(ColorStateList.valueOf(color));
    }
}
