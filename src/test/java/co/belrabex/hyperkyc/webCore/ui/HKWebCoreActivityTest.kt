package co.belrabex.hyperkyc.webCore.ui

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.provider.Settings
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView
import co.belrabex.hyperkyc.R
import co.belrabex.hyperkyc.core.hv.AnalyticsLogger
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class HKWebCoreActivityTest {
    private val session = hashMapOf<String, Any>("transactionId" to "t-1")

    private fun start(secure: Boolean): ActivityController<HKWebCoreActivity> = Robolectric.buildActivity(
        HKWebCoreActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), HKWebCoreActivity::class.java)
            .putExtra(HKWebCoreActivity.EXTRA_SECURE, secure)
            .putExtra(HKWebCoreActivity.EXTRA_ANALYTICS, session),
    ).setup()

    private fun HKWebCoreActivity.answerPermission(granted: Boolean) {
        val request = shadowOf(this).lastRequestedPermission
        onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            intArrayOf(if (granted) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED))
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The page calls `HKNative.requestPermission(permission, config)`. */
    private fun HKWebCoreActivity.pageAsks(permission: String, config: String) {
        val bridge = shadowOf(webView).getJavascriptInterface("HKNative")
        bridge.javaClass.getMethod("requestPermission", String::class.java, String::class.java)
            .apply { isAccessible = true }.invoke(bridge, permission, config)
    }

    private fun HKWebCoreActivity.lastJs() = shadowOf(webView).lastEvaluatedJavascript.trim()

    @Test
    fun foregroundAndBackgroundAreLoggedAndTheSecureFlagIsSet() {
        AnalyticsLogger.events.clear()
        val controller = start(secure = true)
        val activity = controller.get()
        assertEquals(WindowManager.LayoutParams.FLAG_SECURE, activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_SECURE)
        assertSame(activity.viewModel, androidx.lifecycle.ViewModelProvider(activity)[HKWebCoreActivity.WebCoreVM::class.java])
        controller.stop()
        assertEquals(listOf("appForeground" to session, "appBackground" to session), AnalyticsLogger.events.toList())
        assertEquals(0, start(secure = false).get().window.attributes.flags and WindowManager.LayoutParams.FLAG_SECURE)
    }

    @Test
    fun pagePermissionRequestsAreAnsweredWithSheetAndSettingsFallbacks() {
        val activity = start(secure = false).get()
        activity.pageAsks("Location", "{}")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("window.nativePermissionResultCallback(false, \"Permission not supported\")", activity.lastJs())

        activity.pageAsks("Camera", "{}")
        assertEquals(Manifest.permission.CAMERA, shadowOf(activity).lastRequestedPermission.requestedPermissions.single())
        activity.answerPermission(granted = true)
        assertEquals("window.nativePermissionResultCallback(true, \"\")", activity.lastJs())

        activity.pageAsks("Mic", "{\"title\":\"Microphone needed\"}")
        activity.answerPermission(granted = false)
        var sheet = ShadowDialog.getLatestDialog()
        assertEquals("Microphone needed", sheet.findViewById<TextView>(R.id.tvTitle)!!.text.toString())
        sheet.cancel()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("window.nativePermissionResultCallback(false, \"\")", activity.lastJs())

        activity.pageAsks("Camera", "{}")
        activity.answerPermission(granted = false)
        sheet = ShadowDialog.getLatestDialog()
        sheet.findViewById<Button>(R.id.btnAllow)!!.performClick()
        val settings = shadowOf(activity).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.action)
        assertEquals("package:" + activity.packageName, settings.dataString)
    }
}
