package app.plotline.survey;

import android.content.Context;

import com.airbnb.lottie.LottieCompositionFactory;

import java.util.ArrayList;

import org.json.JSONObject;

import app.journey.FieldContext;
import app.journey.FlowStep;

/**
 * The rest of StoryMediaHelper.prefetchStory, once the step's images are cached: its fonts, then
 * the size of each video that has a media source, then its web pages, then its Lottie files are
 * fetched in turn, and the listener hears when all are done.
 */
public final class StoryPrefetchCallback implements StoryMediaHelper.OnDoneListener {
    public final Context context;
    public final ArrayList fonts;
    public final ArrayList<FieldContext> videos;
    public final JSONObject config;
    public final FlowStep step;
    public final ArrayList texts;
    public final ArrayList webPages;
    public final ArrayList<String> lottieUrls;
    public final StoryMediaHelper.OnDoneListener listener;
    private int stage;
    private int video;

    /** The index of the next video node that has a media source to measure (one without has none). */
    private int nextVideo() {
        while (video < videos.size() && videos.get(video).media == null) video++;
        return video;
    }

    public StoryPrefetchCallback(Context context, ArrayList fonts, ArrayList videos, JSONObject config, FlowStep step,
                                 ArrayList texts, ArrayList webPages, ArrayList lottieUrls, StoryMediaHelper.OnDoneListener listener) {
        this.context = context;
        this.fonts = fonts;
        this.videos = videos;
        this.config = config;
        this.step = step;
        this.texts = texts;
        this.webPages = webPages;
        this.lottieUrls = lottieUrls;
        this.listener = listener;
    }

    @Override
    public void onDone() {
        if (stage == 0) {
            stage = 1;
            StoryMediaHelper.preloadFonts(this, context, fonts);
        } else if (stage == 1 && nextVideo() < videos.size()) {
            StoryMediaHelper.cacheVideo(context, videos.subList(video++, videos.size()), this);
        } else if (stage == 1) {
            stage = 2;
            StoryMediaHelper.preloadWebPages(this, context, webPages);
        } else if (stage == 2) {
            stage = 3;
            for (String url : lottieUrls) {
                LottieCompositionFactory.fromUrl(context, url);
            }
            listener.onDone();
        }
    }
}
