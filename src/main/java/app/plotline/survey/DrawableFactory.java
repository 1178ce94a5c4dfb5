package app.plotline.survey;

import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;

import app.campaign.PlotlineSdk;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The SDK's JSON helpers and its event hand-off to the host: logEvent/trackEvent send an SDK
 * event (name and properties) to the listener set by setPlotlineEventsListener.
 */
public final class DrawableFactory {

    /** The array's entries as strings. */
    public static ArrayList toList(JSONArray array) {
        ArrayList list = new ArrayList();
        for (int i = 0; array != null && i < array.length(); i++) list.add(array.optString(i));
        return list;
    }

    public static ArrayList parseStringArray(JSONArray array) {
        return toList(array);
    }

    public static Set<String> toStringSet(JSONArray array) {
        return new HashSet<String>(toList(array));
    }

    /** A copy of the object (an empty object for null). */
    public static JSONObject copyOf(JSONObject json) {
        if (json == null) return new JSONObject();
        try {
            return new JSONObject(json.toString());
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    /** Event properties as the SDK keeps them: a copy, or null when there are none. */
    public static JSONObject normalize(JSONObject properties) {
        return properties == null ? null : copyOf(properties);
    }

    /**
     * Sends the event to the host's events listener on the main thread: the payload's keys plus
     * the properties' keys (the properties win). Without a listener nothing is sent.
     */
    public static void logEvent(JSONObject payload, String eventName, JSONObject properties) {
        if (eventName == null || PlotlineSdk.getInstance().storyConfig == null) return;
        JSONObject merged = copyOf(payload);
        try {
            if (properties != null) {
                for (Iterator<String> keys = properties.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    merged.put(key, properties.get(key));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new Handler(Looper.getMainLooper()).post(new PlotlineEventRunnable(eventName, merged));
    }

    public static void trackEvent(JSONObject payload, String eventName, JSONObject properties) {
        logEvent(payload, eventName, properties);
    }

    /** A rounded rectangle (radius in dp) filled with color: a survey card's background. */
    public static GradientDrawable createBackground(int radiusDp, int color) {
        GradientDrawable shape = new GradientDrawable();
        shape.setCornerRadius(radiusDp * Resources.getSystem().getDisplayMetrics().density);
        shape.setColor(color);
        return shape;
    }

    /** When the flow's trigger request went out and when it loaded (ms), if recorded. */
    public static Pair<Long, Long> getLoadTimes(String flowId) {
        return flowId == null ? null : PlotlineSdk.getInstance().timings.get(flowId);
    }
}
