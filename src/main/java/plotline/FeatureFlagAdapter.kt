package plotline

import android.content.Context
import app.campaign.PlotlineSdk
import app.data.FeatureFlagStorage
import callback.SdkCallback
import io.flutter.plugin.common.MethodChannel.Result
import org.json.JSONObject

/**
 * Answer getFeatureFlag / getFeatureFlagPayload (isFeatureEnabled: FeatureEnabledTask) from the flags stored at init
 * (FeatureFlagStorage), on the main thread. A missing flag answers null.
 */
private fun storedFlag(key: String): JSONObject? {
    val context = PlotlineSdk.getInstance().contextHolder?.source as Context? ?: return null
    val flag = JSONObject(FeatureFlagStorage.getStoredFlag(context, key))
    return if (flag.length() == 0) null else flag
}

class FeatureFlagAdapter(private val key: String, private val result: Result) : SdkCallback {
    override fun run() {
        result.success(storedFlag(key)?.optString("variantId"))
    }
}

class FeatureFlagPayloadAdapter(private val key: String, private val result: Result) : SdkCallback {
    override fun run() {
        result.success(storedFlag(key)?.optString("payload"))
    }
}
