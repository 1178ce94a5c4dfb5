package app.plotline.survey;

import android.content.Context;

import java.util.ArrayList;

import app.bridge4.MultiTaskRunnable;

/**
 * One step of StoryMediaHelper.cacheVideos: run once url is in the media cache, it moves on to the
 * next url of the list (MultiTaskRunnable kind 18) or, when the list is done, tells the listener.
 */
public final class VideoCacheCallback implements Runnable {
    public final ArrayList<String> urls;
    public final String url;
    public final Context source;
    public final StoryMediaHelper.OnDoneListener listener;

    public VideoCacheCallback(ArrayList<String> urls, String url, Context source, StoryMediaHelper.OnDoneListener listener) {
        this.urls = urls;
        this.url = url;
        this.source = source;
        this.listener = listener;
    }

    @Override
    public void run() {
        new MultiTaskRunnable(18, this).run();
    }
}
