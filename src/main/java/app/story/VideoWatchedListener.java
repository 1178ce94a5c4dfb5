/*
 * Generic progress reports reach onWatched by default.
 */
package app.story;

public interface VideoWatchedListener extends VideoProgressListener {
    void onWatched(String progress);

    @Override
    default void onProgress(String progress) {
        onWatched(progress);
    }
}
