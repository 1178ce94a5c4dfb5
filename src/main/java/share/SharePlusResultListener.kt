/*
 * Sends a share outcome back to a waiting Flutter method call. When an activity result with
 * request code 22643 arrives, it reads SharePlusPendingIntent.result and passes it to
 * pendingResult.
 */
package share

import android.content.Intent
import dev.fluttercommunity.plus.share.SharePlusPendingIntent
import java.util.concurrent.atomic.AtomicBoolean
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.PluginRegistry

class SharePlusResultListener : PluginRegistry.ActivityResultListener {
    @JvmField
    var pendingResult: MethodChannel.Result? = null

    // ensures the result is delivered only once
    @JvmField
    var resultSent: AtomicBoolean = AtomicBoolean(false)

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?): Boolean {
        if (requestCode != 22643) {
            return false
        }
        val result = SharePlusPendingIntent.result
        // resultSent is never cleared here, so later callbacks with this code are consumed and
        // send nothing.
        if (resultSent.compareAndSet(false, true)) {
            if (pendingResult != null) {
                pendingResult!!.success(result)
                pendingResult = null
            }
        }
        return true
    }
}
