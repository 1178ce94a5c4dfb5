/*
 * Receives the outcome of a tracking request: onError, or onSuccess with the parsed JSON response.
 */
package app.plotline;

import org.json.JSONObject;

public interface FlowEventCallback {
    void onError();

    void onSuccess(JSONObject jsonObject);
}
