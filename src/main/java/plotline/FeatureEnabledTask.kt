/*
 * Answers a Flutter method call with whether a named stored feature flag is enabled, replying
 * false when the SDK holds no context or reading the flag fails.
 */
package plotline

import android.content.Context
import app.campaign.PlotlineSdk
import app.data.FeatureFlagStorage
import app.journey.FeatureResponse
import callback.SdkCallback
import io.flutter.plugin.common.MethodChannel.Result
import org.json.JSONObject

class FeatureEnabledTask(@JvmField val featureName: String, @JvmField val callback: Result) : SdkCallback {

    override fun run() {
        val textHolder = PlotlineSdk.getInstance().contextHolder
        val res = if (textHolder == null) {
            false
        } else {
            try {
                // Any exception from reading the stored flag or parsing it as JSON falls to the
                // catch and yields false.
                val flag = FeatureResponse(JSONObject(FeatureFlagStorage.getStoredFlag(textHolder.source as Context, featureName)))
                flag.enabled
            } catch (e: Exception) {
                e.printStackTrace()
                false
            }
        }
        callback.success(res)
    }
}
