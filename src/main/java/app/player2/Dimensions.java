package app.player2;

/** dp to pixels, as ViewUtils.dpToPx (the survey cards' name for it). */
public final class Dimensions {
    public static float toPixels(float dp) {
        return ViewUtils.dpToPx(dp);
    }
}
