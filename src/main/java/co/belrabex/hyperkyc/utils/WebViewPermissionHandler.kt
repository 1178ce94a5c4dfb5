/*
 * Bridges camera and microphone permission requests from a page in the WebView to Android runtime
 * permissions and reports each outcome back to the page through JavaScript.
 * setAndRequestPermission maps the page's name to a manifest permission, stores it with its parsed
 * text config, and launches the system request, whose answer reaches onPermissionResult. A grant
 * goes to sendPermissionResult, which clears the stored state and calls
 * window.nativePermissionResultCallback on the UI thread. A denial shows a bottom sheet whose
 * action either asks again or opens app settings, and whose cancel reports false. The launcher is
 * registered while the handler is constructed, so the handler has to be created before the
 * activity is started.
 */
package co.belrabex.hyperkyc.utils

import android.Manifest
import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.util.Log
import android.webkit.WebView
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import app.story.DispatchingCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import co.belrabex.hyperkyc.utils.extensions.ANON_CLASS_PATTERN
import co.belrabex.hyperkyc.utils.extensions.isDebug
import co.belrabex.hyperlogger.HyperLogger
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import androidx.appcompat.app.AppCompatActivity

class WebViewPermissionHandler(
    private val activity: AppCompatActivity,
    private val webView: WebView,
    private val showBranding: Boolean
) {

    companion object Permissions {
        /**
         * The permission request's result (app/story/DispatchingCallback 21): a grant answers the
         * page, a denial opens the bottom sheet.
         */
        @JvmStatic
        fun onPermissionAnswer(handler: WebViewPermissionHandler, isGranted: Boolean?) {
            // A null answer counts as a denial, because only an exact true passes the equality
            // check.
            handler.onPermissionResult(isGranted == true)
        }

        @Deprecated("")
        const val CAMERA = "Camera"

        @Deprecated("")
        const val MIC = "Mic"
    }

    /**
     * A non-null value means a request is pending. It is set by setAndRequestPermission and
     * cleared by resetRequiredPermission. handlePermissionDialog and retryPendingPermissionRequest
     * act only while it is set.
     */
    private var requiredPermission: String? = null
    private var requiredPermissionTextConfig: Map<String, String>? = null

    private var gson: Gson = Gson()
    @Suppress("UNCHECKED_CAST")
    private val requestPermissionLauncher: ActivityResultLauncher<String> = activity.registerForActivityResult(
        ActivityResultContracts.RequestPermission(), DispatchingCallback(21, this) as ActivityResultCallback<Boolean>
    )

    private fun onPermissionResult(isGranted: Boolean) {
        if (isGranted) {
            sendPermissionResult(true)
        } else {
            handlePermissionDialog()
        }
    }

    /**
     * failureReason is placed inside double quotes as it is. The callers here pass only "" or
     * "Permission not supported", so a grant yields window.nativePermissionResultCallback(true,
     * "").
     */
    private fun getPermissionResultCallbackJS(isGranted: Boolean, failureReason: String): String {
        return """
        window.nativePermissionResultCallback($isGranted, "$failureReason")
    """.trimIndent()
    }

    // Writes the message to HyperLogger and, in debug builds of belrabex apps, to Logcat
    private fun logDebug(message: String) {
        // The tag is the simple class name from the first stack frame, which is this method's
        // frame. Whatever ANON_CLASS_PATTERN matches is then removed.
        var tag = Throwable().stackTrace.firstOrNull()?.className?.substringAfterLast('.')
            ?: WebViewPermissionHandler::class.java.canonicalName
            ?: "N/A"
        val matcher = ANON_CLASS_PATTERN.matcher(tag)
        if (matcher.find()) {
            tag = matcher.replaceAll("")
        }
        // Before API 26, Logcat rejects tags longer than 23 characters, so the tag is cut to that
        // length there.
        if (tag.length > 23 && Build.VERSION.SDK_INT < 26) {
            tag = tag.substring(0, 23)
        }
        HyperLogger.getInstance().log(HyperLogger.Level.DEBUG, "$tag - $message")

        // If any step of the reflective lookup fails, packageName is empty, the prefix check fails
        // and nothing is written to Logcat.
        val packageName = runCatching {
            (Class.forName("android.app.AppGlobals")
                .getMethod("getInitialApplication")
                .invoke(null) as Application).packageName
        }.getOrDefault("")
        if (isDebug() && packageName.startsWith("co.belrabex")) {
            Log.println(Log.DEBUG, tag, message)
        }
    }

    private fun handlePermissionDialog() {
        logDebug("handlePermissionDialog() called ")
        // When no permission is pending, no sheet is shown and the page gets no result.
        requiredPermission?.let { permission ->
            PermissionHandler().showPermissionBS(
                permission,
                requiredPermissionTextConfig,
                activity,
                object : PermDialogCallback {
                    override fun onActionClick() {
                        // A false rationale after a denial means the system dialog would not show
                        // again, so the user is sent to this app's settings page. No result is
                        // sent on that path, and the permission stays pending for
                        // retryPendingPermissionRequest.
                        if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                            val intent = Intent(
                                Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.parse("package:${activity.applicationContext.packageName}")
                            )
                            activity.startActivity(intent)
                        } else {
                            // The field is read at click time, so it is still the permission that
                            // was denied.
                            requestPermissionLauncher.launch(requiredPermission!!)
                        }
                    }

                    override fun onCancel() {
                        sendPermissionResult(false)
                    }
                },
                showBranding
            )
        }
    }

    private fun resetRequiredPermission() {
        logDebug("resetRequiredPermission() called ")
        requiredPermission = null
        requiredPermissionTextConfig = null
    }

    private fun sendPermissionResult(isGranted: Boolean, failureReason: String = "") {
        logDebug("sendPermissionResult() called with: isGranted = $isGranted failureReason = $failureReason ")
        resetRequiredPermission()
        // evaluateJavascript must run on the WebView's UI thread, so the call is posted there.
        webView.post {
            webView.evaluateJavascript(getPermissionResultCallbackJS(isGranted, failureReason), null)
        }
    }

    internal fun retryPendingPermissionRequest() {
        logDebug("retryPendingPermissionRequest() called ")
        requiredPermission?.let { requestPermissionLauncher.launch(it) }
    }

    @Suppress("DEPRECATION")
    internal fun setAndRequestPermission(permission: String, permissionTextConfigJSON: String) {

        logDebug(
            "setAndRequestPermission() called with: permission = $permission " +
                "permissionTextConfigJSON = $permissionTextConfigJSON "
        )

        // "Camera" maps to CAMERA. Any other name, such as "Location", reports false with a reason
        // and returns. sendPermissionResult still clears any earlier pending permission.
        val requiredPermission = when (permission) {
            CAMERA -> Manifest.permission.CAMERA
            MIC -> Manifest.permission.RECORD_AUDIO
            else -> {
                sendPermissionResult(false, "Permission not supported")
                return
            }
        }

        this.requiredPermission = requiredPermission
        // Invalid JSON makes Gson throw at this point, after requiredPermission is already set, so
        // the launch below does not run.
        this.requiredPermissionTextConfig = gson.fromJson(
            permissionTextConfigJSON,
            object : TypeToken<Map<String, String>>() {}.type
        )

        requestPermissionLauncher.launch(requiredPermission)
    }
}
