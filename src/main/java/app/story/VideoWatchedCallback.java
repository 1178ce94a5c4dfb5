/*
 * Reports watch progress for one slide as a videoWatched event, using the adapter's story id and
 * the id of the slide at the stored position.
 */
package app.story;

import app.plotline.PlotlineTracker;

public final class VideoWatchedCallback implements VideoWatchedListener {

    public final SlidePagerAdapter adapter;
    public final int position;

    public VideoWatchedCallback(SlidePagerAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onWatched(String progress) {
        // Skipped when the story, the list or that slide is null; a position past the list's end
        // throws in get.
        if (adapter.story != null && adapter.slides != null && adapter.slides.get(position) != null) {
            PlotlineTracker.trackStoryEvent(
                    adapter.story.storyId,
                    adapter.slides.get(position).id,
                    "videoWatched",
                    progress,
                    Boolean.FALSE
            );
        }
    }
}
