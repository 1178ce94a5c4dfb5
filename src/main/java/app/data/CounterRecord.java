package app.data;

import androidx.annotation.NonNull;

/**
 * A row of storyview: the story's id, the index of the slide last viewed and when it was updated.
 */
public final class CounterRecord {
    @NonNull
    public String storyId;
    public Integer slideIndex;
    public Long lastUpdated;
}
