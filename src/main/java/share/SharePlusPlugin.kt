package share

import android.app.Activity
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import dev.fluttercommunity.plus.share.SharePlusPendingIntent
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodChannel
import plugin.activity.ActivityAware
import plugin.activity.ActivityPluginBinding

/**
 * The share_plus plugin on the `dev.fluttercommunity.plus/share` channel: `share` (text, optional
 * subject) opens the share sheet for a result (request code 22643); the sheet tells
 * [SharePlusPendingIntent] which app was chosen, and [SharePlusResultListener] answers Dart with it
 * ("" when the sheet was dismissed) once the sheet returns.
 */
class SharePlusPlugin : FlutterPlugin, ActivityAware, MethodChannel.MethodCallHandler {
    private val listener = SharePlusResultListener()
    private lateinit var context: Context
    private var activity: Activity? = null

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        context = binding.applicationContext
        binding.flutterEngine.plugins.addActivityResultListener(listener)
        MethodChannel(binding.binaryMessenger, "dev.fluttercommunity.plus/share").setMethodCallHandler(this)
    }

    override fun onMethodCall(call: io.flutter.plugin.common.MethodCall, result: MethodChannel.Result) {
        if (call.method != "share") return result.notImplemented()
        try {
            val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, call.argument<Any>("text") as String)
            call.argument<String>("subject")?.let { send.putExtra(Intent.EXTRA_SUBJECT, it) }
            val activity = activity
            if (activity == null || Build.VERSION.SDK_INT < 22) {
                // No sheet to wait for: it opens in a new task, and Dart is told no result will come.
                context.startActivity(Intent.createChooser(send, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                return result.success("dev.fluttercommunity.plus/share/unavailable")
            }
            SharePlusPendingIntent.result = ""
            listener.pendingResult = result
            listener.resultSent.set(false)
            val chosen = PendingIntent.getBroadcast(context, 0, Intent(context, SharePlusPendingIntent::class.java),
                PendingIntent.FLAG_UPDATE_CURRENT or (if (Build.VERSION.SDK_INT >= 31) PendingIntent.FLAG_MUTABLE else 0))
            activity.startActivityForResult(Intent.createChooser(send, null, chosen.intentSender), 22643)
        } catch (e: Throwable) {
            if (listener.pendingResult === result) listener.pendingResult = null
            result.error("Share failed", e.message, null)
        }
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {}

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        activity = binding.activity
    }

    override fun onDetachedFromActivity() {
        activity = null
    }

    override fun onDetachedFromActivityForConfigChanges() = onDetachedFromActivity()

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) = onAttachedToActivity(binding)
}
