package co.belrabex.hyperkyc.ui

import android.Manifest
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.webkit.JsResult
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import co.belrabex.hyperkyc.KycFlow
import co.belrabex.hyperkyc.R
import co.belrabex.hyperkyc.data.models.KycDocument
import co.belrabex.hyperkyc.data.models.WorkflowModule
import co.belrabex.hyperkyc.data.models.WorkflowModule.Properties
import co.belrabex.hyperkyc.databinding.HkFragmentCountryPickerBinding
import co.belrabex.hyperkyc.databinding.HkFragmentWebviewBinding
import co.belrabex.hypersnapsdk.activities.HVRetakeActivity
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

    private fun flow(vararg modules: Pair<String, Properties?>) = KycFlow(modules.map { (type, p) -> WorkflowModule(type, type, p) })

    @Test
    fun countryPickerButtonsClearCheckAndReturnTheCountry() {
        val flow = flow("countryPicker" to Properties(countries = listOf("India", "Kenya")))
        val b = HkFragmentCountryPickerBinding.bind(flow.screen.requireView())
        b.actvCountry.setText("Mars")
        flow.click(R.id.btnPrimary)
        assertNotNull(b.tilCountry.error)
        b.btnTertiary.performClick()
        assertEquals("", b.actvCountry.text.toString())
        assertNull(b.tilCountry.error)
        b.actvCountry.setText("Kenya")
        flow.click(R.id.btnPrimary)
        assertEquals(mapOf("status" to "completed", "details" to mapOf("countryPicker" to mapOf("status" to "country_selected", "countryId" to "Kenya"))), flow.result)

        val back = flow("countryPicker" to null)
        back.click(R.id.btnSecondary)
        assertEquals(mapOf("status" to "cancelled", "details" to null), back.result)
    }

    @Test
    fun webViewAlertsAnswerThePageAndTheErrorViewRetries() {
        val flow = flow("webview" to Properties(url = "https://example.invalid/"))
        val b = HkFragmentWebviewBinding.bind(flow.screen.requireView())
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
        flow.click(R.id.btnClose)
        assertEquals(mapOf("status" to "closed"), flow.details("webview"))
    }

    @Test
    fun documentRowIsPicked() {
        val flow = flow("documentPicker" to Properties(documents = listOf(KycDocument("pan", "PAN card"), KycDocument("dl", "Driving licence"))))
        val rv = flow.top.findViewById<RecyclerView>(R.id.rvDocuments)!!
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 480, 800)
        assertEquals("Driving licence", (rv.getChildAt(1) as TextView).text.toString())
        rv.getChildAt(1).performClick()
        flow.idle()
        assertEquals(mapOf("status" to "document_selected", "documentId" to "dl"), flow.details("documentPicker"))
    }

    @Test
    fun consentReviewVideoStatementAndNfcButtonsEndOrAdvanceTheirScreensInTurn() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        val flow = KycFlow(listOf("consent" to "consent", "review" to "review", "statement" to "videoStatementV2", "nfc" to "nfc",
            "skip" to "nfc", "decline" to "consent").map { (id, type) -> WorkflowModule(id, type) })
        // agree; retake; back, submit; start, record, submit; start, cancel; skip; decline
        listOf(1, 2, 2, 1, 1, 1, 1, 1, 1, 2, 2).forEach { flow.click(if (it == 1) R.id.btnPrimary else R.id.btnSecondary) }
        assertEquals(mapOf("consent" to "consent_given", "review" to "review_submitted", "statement" to "statement_recorded",
            "nfc" to "nfc_cancelled", "skip" to "nfc_skipped", "decline" to "consent_declined"),
            (flow.result!!["details"] as Map<*, *>).mapValues { (it.value as Map<*, *>)["status"] })
    }

    @Test
    fun errorScreenRetriesOrClosesAndRetakeDiscardsTheCapture() {
        val flow = flow("face" to null)
        val main = flow.top as HKMainActivity
        assertEquals("Unsupported module: face", main.binding.tvError.text.toString())
        main.binding.btnPrimary.performClick()
        assertEquals(View.VISIBLE, main.binding.llError.visibility)
        flow.click(R.id.btnSecondary)
        assertEquals(mapOf("status" to "error", "errorCode" to 106, "errorMessage" to "Unsupported module: face", "details" to null), flow.result)
        val empty = KycFlow(null)
        empty.click(R.id.btnPrimary)
        assertEquals(101, empty.result!!["errorCode"])

        val capture = File(RuntimeEnvironment.getApplication().cacheDir, "selfie.jpg").apply { writeText("jpeg") }
        val intent = Intent(RuntimeEnvironment.getApplication(), HVRetakeActivity::class.java)
            .putStringArrayListExtra(HVRetakeActivity.EXTRA_FILES, arrayListOf(capture.path))
        val retake = Robolectric.buildActivity(HVRetakeActivity::class.java, intent).setup().get()
        retake.findViewById<View>(R.id.btnPrimary)!!.performClick()
        assertFalse(capture.exists())
        assertEquals(HVRetakeActivity.RESULT_RETAKE, shadowOf(retake).resultCode)
        assertEquals(1, shadowOf(retake).resultIntent.getIntExtra(HVRetakeActivity.EXTRA_ATTEMPTS, 0))
    }
}
