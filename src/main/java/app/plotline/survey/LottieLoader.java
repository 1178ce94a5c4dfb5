package app.plotline.survey;

import android.content.Context;

import com.airbnb.lottie.LottieAnimationView;

/**
 * Sets a Lottie animation on a view from a URL (fetched and cached by Lottie) or, for any other
 * string, from a file of the app's assets.
 */
public final class LottieLoader {
    public static void load(Context context, LottieAnimationView view, String source) {
        if (source == null || source.isEmpty()) {
            return;
        }
        if (source.startsWith("http://") || source.startsWith("https://")) {
            view.setAnimationFromUrl(source);
        } else {
            view.setAnimation(source);
        }
    }
}
