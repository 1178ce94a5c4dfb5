/*
 * Completes a collectElements pass. For each attributeMap key whose value is non-null and whose
 * screen equals currentScreen, it appends an entry whose clientElementId is the key's second part
 * and whose isWidget comes from seenIds. It then hands the array to the screenshot callback.
 */
package app.player2;

import android.app.Activity;
import android.util.Pair;

import app.campaign.ScreenshotCallback;
import app.campaign.PlotlineSdk;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ElementListResponder implements ElementsListener {
    public final Activity activity;
    public final ScreenshotCallback callback;

    public ElementListResponder(Activity activity, ScreenshotCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override // app.player2.ElementsListener
    public final void onElementsReady(JSONArray jSONArray) {
        Activity activity = this.activity;
        try {
            for (Pair<String, String> pair : PlotlineSdk.getInstance().attributeMap.keySet()) {
                if (PlotlineSdk.getInstance().attributeMap.get(pair) != null && pair.first.equals(PlotlineSdk.getInstance().currentScreen) && ViewUtils.isWithinScreen(activity, null, null)) {
                    JSONObject jSONObject = new JSONObject();
                    jSONObject.put("clientElementId", pair.second);
                    // org.json removes a key put with a null value, so these entries carry no
                    // clientFragmentId at all.
                    jSONObject.put("clientFragmentId", (Object) null);
                    jSONObject.put("isWidget", PlotlineSdk.getInstance().seenIds.contains(pair.second));
                    new JSONObject();
                    jSONArray.put(jSONObject);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.callback.onElementsReady(jSONArray);
    }
}
