/*
 * Passes each analytics event, once a breadcrumb handler is registered, to that handler as one
 * breadcrumb string. Events that arrive before registration are dropped.
 */
package crashevents;

import android.os.Bundle;

import com.google.firebase.crashlytics.internal.breadcrumbs.BreadcrumbHandler;

import org.json.JSONException;
import org.json.JSONObject;

import crashreport.AnalyticsListener;

/** Turns analytics events into breadcrumbs ("$A$:" and the event as JSON) for its handler. */
public class BreadcrumbSource implements com.google.firebase.crashlytics.internal.breadcrumbs.BreadcrumbSource, AnalyticsListener.Receiver {
    private BreadcrumbHandler handler;

    public void register(BreadcrumbHandler handler) {
        registerBreadcrumbHandler(handler);
    }

    @Override
    public void registerBreadcrumbHandler(BreadcrumbHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onEvent(String name, Bundle params) {
        // The handler is read once into a local, so a re-registration during this call cannot
        // switch handlers partway through the event.
        BreadcrumbHandler target = handler;
        if (target == null) return;
        try {
            JSONObject event = new JSONObject();
            JSONObject parameters = new JSONObject();
            // Values go in as Bundle.get returns them, and a non-finite double makes
            // JSONObject.put throw the JSONException caught below.
            if (params != null) for (String key : params.keySet()) parameters.put(key, params.get(key));
            event.put("name", name);
            event.put("parameters", parameters);
            // For example, event "buy" with value=3 gives
            // $A$:{"name":"buy","parameters":{"value":3}}.
            target.handleBreadcrumb("$A$:" + event);
        } catch (JSONException e) {
            crashlog.Logger.instance.warn("Unable to serialize Firebase Analytics event to breadcrumb.", e);
        }
    }
}
