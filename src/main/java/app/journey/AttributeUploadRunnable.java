/*
 * run sends a one-event batch through PlotlineTracker.sendEvents, the same call that
 * ExecutorHolder.flush uses.
 */
package app.journey;

import app.plotline.PlotlineTracker;
import app.plotline.SdkUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Uploads user attributes (kind 0) as an "$identify" event with the attributes as its properties. */
public final class AttributeUploadRunnable implements Runnable {
    private final JSONObject attributes;
    private final int kind;

    public AttributeUploadRunnable(JSONObject attributes, int kind) {
        this.attributes = attributes;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Any kind other than 0 does nothing.
        if (kind != 0) {
            return;
        }
        try {
            // Unlike the items ExecutorHolder.flush builds, this event carries no timestamp field.
            JSONObject event = new JSONObject().put("eventName", "$identify").put("properties", attributes);
            PlotlineTracker.sendEvents(new JSONArray().put(event), new SdkUtils(27));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
