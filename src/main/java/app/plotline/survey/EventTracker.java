package app.plotline.survey;

import app.plotline.FlowEventCallback;
import app.plotline.PlotlineTracker;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The event batch of a page-capture session: init starts an empty batch when page capture turns
 * on, and flush sends what is queued (to /sdk/event/track) and empties the batch when the user
 * leaves page capture. (No caller queues into it yet.)
 */
public final class EventTracker {
    private static EventTracker instance;
    private JSONArray batch = new JSONArray();

    public static synchronized EventTracker getInstance() {
        if (instance == null) {
            instance = new EventTracker();
        }
        return instance;
    }

    public synchronized void init() {
        batch = new JSONArray();
    }

    public synchronized void flush() {
        if (batch.length() == 0) {
            return;
        }
        JSONArray events = batch;
        batch = new JSONArray();
        PlotlineTracker.sendEvents(events, new FlowEventCallback() {
            @Override
            public void onError() {
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
            }
        });
    }
}
