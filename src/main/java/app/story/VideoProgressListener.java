package app.story;

/** Told of a video's watch progress, as the percentage milestone reached. */
public interface VideoProgressListener {
    void onProgress(String progress);
}
