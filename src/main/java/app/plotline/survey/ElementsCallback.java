package app.plotline.survey;

import android.app.Activity;

import com.airbnb.lottie.LottieCompositionFactory;

import java.util.ArrayList;

/**
 * The rest of StoryMediaHelper.prepareStory, once the cards' images are cached: the fonts, then
 * the interactive web pages, then the Lottie files, and then the next task hears that all are
 * done.
 */
public final class ElementsCallback implements StoryMediaHelper.OnDoneListener {
    public final Activity activity;
    public final ArrayList fonts;
    public final ArrayList webPages;
    public final ArrayList<String> lottieUrls;
    public final StoryMediaHelper.OnDoneListener next;
    private int stage;

    public ElementsCallback(Activity activity, ArrayList fonts, ArrayList webPages, ArrayList lottieUrls, StoryMediaHelper.OnDoneListener next) {
        this.activity = activity;
        this.fonts = fonts;
        this.webPages = webPages;
        this.lottieUrls = lottieUrls;
        this.next = next;
    }

    @Override
    public void onDone() {
        if (stage == 0) {
            stage = 1;
            StoryMediaHelper.preloadFonts(this, activity, fonts);
        } else if (stage == 1) {
            stage = 2;
            StoryMediaHelper.preloadWebPages(this, activity, webPages);
        } else if (stage == 2) {
            stage = 3;
            for (String url : lottieUrls) {
                LottieCompositionFactory.fromUrl(activity, url);
            }
            next.onDone();
        }
    }
}
