/*
 * Loads images one after another: when one is done, its url leaves the shared list and
 * StoryMediaHelper.preloadImageList runs again on the remaining urls.
 */
package app.plotline.survey;

import android.content.Context;

import java.util.ArrayList;

/** After one image of StoryMediaHelper.preloadImageList: drops its url and loads the next. */
public final class ImageListCallback implements StoryMediaHelper.OnDoneListener {
    public final ArrayList<String> urls;
    public final String url;
    public final Context context;
    public final StoryMediaHelper.OnDoneListener listener;

    public ImageListCallback(ArrayList<String> urls, String url, Context context, StoryMediaHelper.OnDoneListener listener) {
        this.urls = urls;
        this.url = url;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onDone() {
        // Only the first equal url is dropped, so a duplicate url stays queued.
        urls.remove(url);
        StoryMediaHelper.preloadImageList(listener, context, urls);
    }
}
