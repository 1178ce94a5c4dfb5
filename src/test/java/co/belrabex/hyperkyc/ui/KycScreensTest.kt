package co.belrabex.hyperkyc.ui

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.webkit.JsResult
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import co.belrabex.hyperkyc.R
import co.belrabex.hyperkyc.data.models.KycDocument
import co.belrabex.hyperkyc.databinding.HkFragmentCountryPickerBinding
import co.belrabex.hyperkyc.databinding.HkFragmentWebviewBinding
import co.belrabex.hyperkyc.ui.nfc.NFCReaderFragment
import co.belrabex.hyperkyc.ui.nfc.NFCReaderInstructionFragment
import co.belrabex.hyperkyc.ui.nfc.WebCoreNFCReaderFragment
import co.belrabex.hyperkyc.utils.PermDialogCallback
import co.belrabex.hyperkyc.utils.PermissionHandler
import co.belrabex.hypersnapsdk.activities.HVRetakeActivity
import android.content.Intent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

@RunWith(RobolectricTestRunner::class)
class KycScreensTest {

    private fun host(fragment: Fragment): HKMainActivity =
        Robolectric.buildActivity(HKMainActivity::class.java).setup().get().also { it.show(fragment) }

    /** The status a screen ended its host with, or null while it is still open. */
    private fun HKMainActivity.status(): String? {
        shadowOf(Looper.getMainLooper()).idle()
        return if (isFinishing) shadowOf(this).resultIntent.getStringExtra(BaseFragment.STATUS) else null
    }

    private fun click(activity: Activity, id: Int) = activity.findViewById<View>(id)!!.performClick()

    @Test
    fun countryPickerButtonsClearCheckAndReturnTheCountry() {
        val picker = CountryPickerFragment.newInstance(listOf("India", "Kenya"))
        val activity = host(picker)
        val b = HkFragmentCountryPickerBinding.bind(picker.requireView())
        b.actvCountry.setText("Mars")
        b.btnPrimary.performClick()
        assertNotNull(b.tilCountry.error)
        assertNull(activity.status())
        b.btnTertiary.performClick()
        assertEquals("", b.actvCountry.text.toString())
        assertNull(b.tilCountry.error)
        b.actvCountry.setText("Kenya")
        b.btnPrimary.performClick()
        assertEquals("country_selected", activity.status())
        assertEquals("Kenya", shadowOf(activity).resultIntent.getStringExtra("countryId"))

        val back = host(CountryPickerFragment.newInstance(listOf("India")))
        click(back, R.id.btnSecondary)
        assertEquals("back", back.status())
    }

    @Test
    fun webViewAlertsAnswerThePageAndTheErrorViewRetries() {
        val fragment = WebViewFragment.newInstance("https://example.invalid/")
        val activity = host(fragment)
        val b = HkFragmentWebviewBinding.bind(fragment.requireView())
        val answers = mutableListOf<Boolean>()
        val chrome = b.webView.webChromeClient!!
        assertTrue(chrome.onJsAlert(b.webView, null, "first", JsResult { answers += it.result }))
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(true), answers)
        val second = JsResult { answers += it.result }
        chrome.onJsAlert(b.webView, null, "second", second)
        ShadowDialog.getLatestDialog().dismiss()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(shadowOf(second).wasCancelled())

        b.llError.visibility = View.VISIBLE
        val reloads = shadowOf(b.webView).reloadInvocations
        b.btnRetry.performClick()
        assertEquals(View.GONE, b.llError.visibility)
        assertEquals(reloads + 1, shadowOf(b.webView).reloadInvocations)
        b.btnClose.performClick()
        assertEquals("closed", activity.status())
    }

    @Test
    fun documentRowIsPickedAndPermissionSheetButtonRunsTheAction() {
        val activity = host(DocumentPickerFragment.newInstance(listOf(KycDocument("pan", "PAN card"), KycDocument("dl", "Driving licence"))))
        val rv = activity.findViewById<RecyclerView>(R.id.rvDocuments)!!
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 480, 800)
        assertEquals("Driving licence", (rv.getChildAt(1) as TextView).text.toString())
        rv.getChildAt(1).performClick()
        assertEquals("document_selected", activity.status())
        assertEquals("dl", shadowOf(activity).resultIntent.getStringExtra("documentId"))

        val calls = mutableListOf<String>()
        val handler = PermissionHandler()
        handler.showPermissionBS(Manifest.permission.CAMERA, mapOf("button" to "Let me"), host(Fragment()), object : PermDialogCallback {
            override fun onActionClick() { calls += "action" }
            override fun onCancel() { calls += "cancel" }
        }, false)
        val sheet = handler.dialog!!
        val button = sheet.findViewById<Button>(R.id.btnAllow)!!
        assertEquals("Let me", button.text.toString())
        button.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(sheet.isShowing)
        assertEquals(listOf("action"), calls)
    }

    @Test
    fun consentReviewVideoStatementAndNfcButtonsEndOrAdvanceTheirScreens() {
        fun statusOf(fragment: Fragment, button: Int) = host(fragment).also { click(it, button) }.status()
        assertEquals("consent_given", statusOf(SessionConsentFragment(), R.id.btnPrimary))
        assertEquals("consent_declined", statusOf(SessionConsentFragment(), R.id.btnSecondary))
        assertEquals("review_submitted", statusOf(SessionReviewFragment(), R.id.btnPrimary))
        assertEquals("review_retake", statusOf(SessionReviewFragment(), R.id.btnSecondary))
        assertEquals("back", statusOf(VideoStatementInstructionFragment(), R.id.btnSecondary))
        assertEquals("nfc_skipped", statusOf(NFCReaderInstructionFragment(), R.id.btnSecondary))

        val video = host(VideoStatementInstructionFragment())
        click(video, R.id.btnPrimary)
        val statement = video.supportFragmentManager.findFragmentById(R.id.fragmentContainer) as VideoStatementV2Fragment
        click(video, R.id.btnPrimary)
        assertTrue(statement.isRecording)
        assertNull(video.status())
        click(video, R.id.btnPrimary)
        assertEquals("statement_recorded", video.status())

        val nfc = host(NFCReaderInstructionFragment())
        click(nfc, R.id.btnPrimary)
        assertTrue(nfc.supportFragmentManager.findFragmentById(R.id.fragmentContainer) is NFCReaderFragment)
        click(nfc, R.id.btnPrimary)
        assertEquals("nfc_cancelled", nfc.status())

        val webCore = WebCoreNFCReaderFragment()
        val webCoreHost = host(webCore)
        click(webCoreHost, R.id.btnPrimary)
        assertEquals(1, webCore.attempts)
        assertNull(webCoreHost.status())
        click(webCoreHost, R.id.btnSecondary)
        assertEquals("nfc_cancelled", webCoreHost.status())
    }

    @Test
    fun errorScreenRetriesOrClosesAndRetakeDiscardsTheCapture() {
        val activity = host(SessionConsentFragment())
        val panel = activity.findViewById<View>(R.id.llError)!!
        activity.showError(7, "No network")
        panel.findViewById<View>(R.id.btnPrimary)!!.performClick()
        assertEquals(View.GONE, panel.visibility)
        assertNull(activity.status())
        activity.showError(7, "No network")
        panel.findViewById<View>(R.id.btnSecondary)!!.performClick()
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
        assertEquals(7, shadowOf(activity).resultIntent.getIntExtra(HKMainActivity.ERROR_CODE, 0))

        val capture = File(RuntimeEnvironment.getApplication().cacheDir, "selfie.jpg").apply { writeText("jpeg") }
        val intent = Intent(RuntimeEnvironment.getApplication(), HVRetakeActivity::class.java)
            .putStringArrayListExtra(HVRetakeActivity.EXTRA_FILES, arrayListOf(capture.path))
        val retake = Robolectric.buildActivity(HVRetakeActivity::class.java, intent).setup().get()
        click(retake, R.id.btnPrimary)
        assertFalse(capture.exists())
        assertEquals(HVRetakeActivity.RESULT_RETAKE, shadowOf(retake).resultCode)
        assertEquals(1, shadowOf(retake).resultIntent.getIntExtra(HVRetakeActivity.EXTRA_ATTEMPTS, 0))
    }
}
