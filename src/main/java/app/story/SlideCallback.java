/*
 * Receives a slide video's height, width and path, or a failure.
 */
package app.story;

public interface SlideCallback {
    void onVideoReady(int height, int width, String url);

    void onError(Exception e);
}
