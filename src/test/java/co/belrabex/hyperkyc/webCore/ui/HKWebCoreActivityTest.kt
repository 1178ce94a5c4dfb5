/*
 * Tests the web-core activity that KycFlow opens when launched with no modules and with url,
 * secure and transactionId arguments. Helpers call the page's HKNative JavaScript interface by
 * reflection, answer the latest permission request and read the last script the activity
 * evaluated. Each test checks what the native side sends back to the page through window
 * callbacks, along with lifecycle logging and the secure window flag.
 */
package co.belrabex.hyperkyc.webCore.ui

import android.Manifest
import android.content.pm.PackageManager
import android.os.Looper
import android.provider.Settings
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView
import co.belrabex.hyperkyc.KycFlow
import co.belrabex.hyperkyc.R
import co.belrabex.hyperkyc.core.hv.AnalyticsLogger
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class HKWebCoreActivityTest {
    /**
     * Modules are null, and the url, secure and transactionId arguments go to the web-core screen;
     * secure decides whether FLAG_SECURE is set.
     */
    private fun start(secure: Boolean) = KycFlow(null, mapOf("url" to "https://example.invalid/", "secure" to secure, "transactionId" to "t-1"))

    /**
     * Answers the most recent permission request with one result, then idles so the reply reaches
     * the page.
     */
    private fun HKWebCoreActivity.answerPermission(granted: Boolean) {
        val request = shadowOf(this).lastRequestedPermission
        onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            intArrayOf(if (granted) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED))
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The page calls `HKNative.<method>(args)`. */
    private fun HKWebCoreActivity.page(method: String, vararg args: String) {
        // The bridge registered under the name "HKNative" is the object the page's script calls.
        val bridge = shadowOf(webView).getJavascriptInterface("HKNative")
        // The method is looked up by name with one String parameter per argument and made
        // accessible before it is invoked.
        bridge.javaClass.getMethod(method, *args.map { String::class.java }.toTypedArray()).apply { isAccessible = true }.invoke(bridge, *args)
    }

    private fun HKWebCoreActivity.lastJs() = shadowOf(webView).lastEvaluatedJavascript.trim()

    @Test
    fun foregroundAndBackgroundAreLoggedAndTheSecureFlagIsSet() {
        // AnalyticsLogger.events is shared across tests, so it is cleared before counting this
        // activity's events.
        AnalyticsLogger.events.clear()
        val flow = start(secure = true)
        val activity = flow.top as HKWebCoreActivity
        assertEquals(WindowManager.LayoutParams.FLAG_SECURE, activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_SECURE)
        assertSame(activity.viewModel, androidx.lifecycle.ViewModelProvider(activity)[HKWebCoreActivity.WebCoreVM::class.java])
        // Stopping the activity is expected to log appBackground after appForeground, each with
        // the transactionId.
        flow.launched.last().stop()
        val session = mapOf("transactionId" to "t-1")
        assertEquals(listOf("appForeground" to session, "appBackground" to session), AnalyticsLogger.events.toList())
        // Finishing without a result is expected to end the flow as cancelled.
        activity.finish()
        flow.idle()
        assertEquals("cancelled", flow.result!!["status"])
        assertEquals(0, start(secure = false).top.window.attributes.flags and WindowManager.LayoutParams.FLAG_SECURE)
    }

    @Test
    fun pagePermissionRequestsAndNfcReadsAreAnsweredWithSheetAndSettingsFallbacks() {
        val flow = start(secure = false)
        val activity = flow.top as HKWebCoreActivity
        // Location is not handled, so the page is answered false with a reason, without asking
        // Android for anything.
        activity.page("requestPermission", "Location", "{}")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("window.nativePermissionResultCallback(false, \"Permission not supported\")", activity.lastJs())

        activity.page("requestPermission", "Camera", "{}")
        assertEquals(Manifest.permission.CAMERA, shadowOf(activity).lastRequestedPermission.requestedPermissions.single())
        activity.answerPermission(granted = true)
        assertEquals("window.nativePermissionResultCallback(true, \"\")", activity.lastJs())

        // The options JSON supplies the title of the sheet shown after a denial.
        activity.page("requestPermission", "Mic", "{\"title\":\"Microphone needed\"}")
        activity.answerPermission(granted = false)
        var sheet = ShadowDialog.getLatestDialog()
        assertEquals("Microphone needed", sheet.findViewById<TextView>(R.id.tvTitle)!!.text.toString())
        // Cancelling the sheet answers the page false with an empty message.
        sheet.cancel()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("window.nativePermissionResultCallback(false, \"\")", activity.lastJs())

        activity.page("requestPermission", "Camera", "{}")
        activity.answerPermission(granted = false)
        sheet = ShadowDialog.getLatestDialog()
        // After a second camera denial, the sheet's allow button closes the sheet and opens this
        // app's details page in system settings.
        sheet.findViewById<Button>(R.id.btnAllow)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(sheet.isShowing)
        val settings = shadowOf(activity).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.action)
        assertEquals("package:" + activity.packageName, settings.dataString)

        // The text is the prompt for an NFC read, and the tertiary button backs out, which the
        // page hears as "back".
        activity.page("readNfc", "Hold the card to the phone")
        flow.click(R.id.btnTertiary)
        assertEquals("window.nativeResponseCallback(\"back\", {})", activity.lastJs())
    }
}
