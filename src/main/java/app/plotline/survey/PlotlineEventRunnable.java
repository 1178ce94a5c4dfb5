/*
 * Forwards one named event and its JSON properties to Flutter. run builds a message tagged with
 * the method setPlotlineEventsListener, sends it over the plugin's event channel when that channel
 * exists, and writes a debug log line. Nothing is sent or logged when the name or the properties
 * are null.
 */
package app.plotline.survey;

import org.json.JSONObject;

import app.campaign.PlotlineSdk;
import app.story.DispatchingCallback;
import io.flutter.plugin.common.BasicMessageChannel;
import app.logging.DebugLog;
import plotline.PlotlinePlugin;

public final class PlotlineEventRunnable implements Runnable {
    public final String eventName;
    public final JSONObject properties;

    public PlotlineEventRunnable(String eventName, JSONObject properties) {
        this.eventName = eventName;
        this.properties = properties;
    }

    @Override // java.lang.Runnable
    public final void run() {
        try {
            // The listener is read when run executes, not when the runnable is built. A null
            // listener, or a target that is not a PlotlinePlugin, throws inside the try.
            DispatchingCallback flutterBridge = PlotlineSdk.getInstance().eventsListener;
            String eventName = this.eventName;
            if (eventName != null) {
                JSONObject properties = this.properties;
                if (properties != null) {
                    JSONObject message = new JSONObject();
                    message.put("method", "setPlotlineEventsListener");
                    message.put("eventName", eventName);
                    message.put("properties", properties);
                    BasicMessageChannel<Object> eventChannel = ((PlotlinePlugin) flutterBridge.target).eventChannel;
                    if (eventChannel != null) {
                        // No reply handler is given, so any reply from the Flutter side is
                        // ignored.
                        eventChannel.send(message, null);
                    }
                    DebugLog.log("Flutter:setPlotlineEventsListener");
                }
            }
        } catch (Throwable thrown) {
            // Any Throwable, including a JSONException from put, is rethrown with its original
            // type.
            throw rethrowUnchecked(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable is thrown as it is. The
        // RuntimeException return type exists only so callers can write throw.
        throw (T) thrown;
    }
}
