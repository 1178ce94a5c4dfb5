package app.story;

/**
 * Receives the watch progress of a slide's video, passed on as a string.
 */
public interface VideoWatchedListener {
    void onWatched(String progress);
}
