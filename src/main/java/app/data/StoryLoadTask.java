package app.data;

import android.os.AsyncTask;

import app.campaign.PlotlineSdk;
import app.journey.Story;

import com.google.android.gms.tasks.OnSuccessListener;

import java.util.ArrayList;
import java.util.HashMap;

import so.plotline.insights.Database.UserDatabase;

/**
 * Reads, off the main thread, the last seen slide of each story of a row from the storyview
 * table, and hands the storyId → slide index map to the callback on the main thread.
 */
public final class StoryLoadTask extends AsyncTask<Void, Void, HashMap<String, Integer>> {
    public final ArrayList stories;
    public final OnSuccessListener<Object> callback;

    public StoryLoadTask(ArrayList stories, OnSuccessListener<Object> callback) {
        this.stories = stories;
        this.callback = callback;
    }

    @Override
    protected HashMap<String, Integer> doInBackground(Void... voids) {
        HashMap<String, Integer> positions = new HashMap<>();
        UserDatabase database = PlotlineSdk.getInstance().database;
        if (database == null || stories == null) {
            return positions;
        }
        ArrayList<String> storyIds = new ArrayList<>();
        for (Object item : stories) storyIds.add(((Story) item).storyId);
        try {
            for (CounterRecord view : database.getStoryViewDao().getStoriesByIds(storyIds)) {
                if (view.slideIndex != null) positions.put(view.storyId, view.slideIndex);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return positions;
    }

    @Override
    protected void onPostExecute(HashMap<String, Integer> positions) {
        callback.onSuccess(positions);
    }
}
