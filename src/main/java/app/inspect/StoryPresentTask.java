/*
 * doInBackground searches a copy of the widget queue off the main thread and builds the dialog
 * runnable. onPostExecute runs it back on the main thread. A null result, meaning no widget holds
 * the story, opens nothing.
 */
package app.inspect;

import android.os.AsyncTask;

import androidx.fragment.app.FragmentActivity;

import app.journey.Slide;
import app.journey.Story;
import app.journey.Widget;
import app.story.ActionCallback;
import app.story.StoryDialogRunnable;

import java.util.ArrayList;

/**
 * showStory with story widgets loaded: finds the story (and its slide, else the first) among the
 * widgets of queue, then opens the story dialog there on the activity that callback holds.
 */
public final class StoryPresentTask extends AsyncTask<Void, Void, StoryDialogRunnable> {
    public final String storyId;
    public final String slideId;
    public final ArrayList queue;
    public final ActionCallback callback;

    public StoryPresentTask(String storyId, String slideId, ArrayList queue, ActionCallback callback) {
        this.storyId = storyId;
        this.slideId = slideId;
        // Copied so that the caller changing its list cannot disturb the iteration on the worker
        // thread.
        this.queue = new ArrayList(queue);
        this.callback = callback;
    }

    @Override
    protected StoryDialogRunnable doInBackground(Void... voids) {
        for (Object item : queue) {
            Widget widget = (Widget) item;
            if (widget.content == null) {
                continue;
            }
            ArrayList<Story> stories = widget.content.stories;
            for (int index = 0; index < stories.size(); index++) {
                Story story = stories.get(index);
                if (!story.storyId.equals(storyId)) {
                    continue;
                }
                int position = 0;
                // The loop does not break, so the last slide with a matching id wins, and no match
                // leaves position 0. For example, slide ids [x, y] with slideId "y" give position
                // 1.
                for (int s = 0; s < story.slides.size(); s++) {
                    if (((Slide) story.slides.get(s)).id.equals(slideId)) {
                        position = s;
                    }
                }
                // callback.target must be a FragmentActivity. The full stories list is passed with
                // the found index, so the dialog starts at that story.
                return new StoryDialogRunnable((FragmentActivity) callback.target, stories, index, widget.content.style, position);
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(StoryDialogRunnable open) {
        if (open != null) {
            open.run();
        }
    }
}
