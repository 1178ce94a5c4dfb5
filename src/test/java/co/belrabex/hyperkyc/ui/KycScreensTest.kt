/*
 * Drives the KYC screens under Robolectric through KycFlow, which launches a flow over the method
 * channel with a list of modules and keeps what Dart receives in result. Each test presses buttons
 * by view id, pumps the main looper and compares the final map. That map holds an overall status,
 * per-module details keyed by module id, and error codes. The capture screens are run end to end:
 * camera permission is refused, then granted, OCR answers come from a local SdkServer stub, and a
 * generated QR frame is fed straight to BarcodeAnalyzer.
 */
package co.belrabex.hyperkyc.ui

import android.Manifest
import android.content.DialogInterface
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
import co.belrabex.hypersnapsdk.activities.HVConsentActivity
import co.belrabex.hypersnapsdk.activities.HVDocReviewActivity
import co.belrabex.hypersnapsdk.activities.HVDocsActivity
import co.belrabex.hypersnapsdk.activities.HVFaceActivity
import co.belrabex.hypersnapsdk.activities.HVFaceInstructionActivity
import co.belrabex.hypersnapsdk.activities.HVQRScannerActivityInternal
import co.belrabex.hypersnapsdk.activities.HVRetakeActivity
import co.belrabex.hypersnapsdk.components.camera.HVFacePreview
import co.belrabex.hypersnapsdk.utils.BarcodeAnalyzer
import androidx.camera.core.ImageInfo
import androidx.camera.core.ImageProxy
import android.graphics.ImageFormat
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import java.nio.ByteBuffer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

@RunWith(RobolectricTestRunner::class)
class KycScreensTest {

    /**
     * Each pair gives a module whose id and type are both the string. For example, "countryPicker"
     * to null becomes WorkflowModule("countryPicker", "countryPicker", null), so its details are
     * keyed by that name.
     */
    private fun flow(vararg modules: Pair<String, Properties?>) = KycFlow(modules.map { (type, p) -> WorkflowModule(type, type, p) })

    @Test
    fun countryPickerButtonsClearCheckAndReturnTheCountry() {
        val flow = flow("countryPicker" to Properties(countries = listOf("India", "Kenya")))
        val b = HkFragmentCountryPickerBinding.bind(flow.screen.requireView())
        // "Mars" is not in the countries list, so the primary button is expected to leave an error
        // on the field instead of ending the flow.
        b.actvCountry.setText("Mars")
        flow.click(R.id.btnPrimary)
        assertNotNull(b.tilCountry.error)
        b.btnTertiary.performClick()
        assertEquals("", b.actvCountry.text.toString())
        assertNull(b.tilCountry.error)
        b.actvCountry.setText("Kenya")
        flow.click(R.id.btnPrimary)
        // A valid country ends the whole flow as completed, with the picker's status and countryId
        // under its module id.
        assertEquals(mapOf("status" to "completed", "details" to mapOf("countryPicker" to mapOf("status" to "country_selected", "countryId" to "Kenya"))), flow.result)

        // The picker also works with no properties; its secondary button cancels the flow, and
        // details comes back null.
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
        // onJsAlert returning true means the screen shows its own dialog. The receiver records the
        // JsResult's result, which is true once the positive button confirms.
        assertTrue(chrome.onJsAlert(b.webView, null, "first", JsResult { answers += it.result }))
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(true), answers)
        val second = JsResult { answers += it.result }
        chrome.onJsAlert(b.webView, null, "second", second)
        // Dismissing the dialog without pressing a button is expected to cancel the page's
        // JsResult.
        ShadowDialog.getLatestDialog().dismiss()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(shadowOf(second).wasCancelled())

        b.llError.visibility = View.VISIBLE
        // Reloads are counted from the current total, since the page load may already have added
        // some.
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
        // The RecyclerView creates its child rows only after it has been measured and laid out,
        // here at an exact 480 by 800.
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
        // Ids differ from types so that one type can appear twice (two consent and two nfc
        // modules) with separate entries in details.
        val flow = KycFlow(listOf("consent" to "consent", "review" to "review", "statement" to "videoStatementV2", "nfc" to "nfc",
            "skip" to "nfc", "decline" to "consent").map { (id, type) -> WorkflowModule(id, type) })
        // agree; retake; back, submit; start, record, submit; start, cancel; skip; decline
        listOf(1, 2, 2, 1, 1, 1, 1, 1, 1, 2, 2).forEach { flow.click(if (it == 1) R.id.btnPrimary else R.id.btnSecondary) }
        // Each module's details are reduced to their status, so every expected value depends on
        // the clicks above reaching the right screen in order.
        assertEquals(mapOf("consent" to "consent_given", "review" to "review_submitted", "statement" to "statement_recorded",
            "nfc" to "nfc_cancelled", "skip" to "nfc_skipped", "decline" to "consent_declined"),
            (flow.result!!["details"] as Map<*, *>).mapValues { (it.value as Map<*, *>)["status"] })
    }

    @Test
    fun errorScreenRetriesOrCloses() {
        // No screen handles this type, so the main activity shows its error view with the module's
        // type in the text.
        val flow = flow("selfieVideo" to null)
        val main = flow.top as HKMainActivity
        assertEquals("Unsupported module: selfieVideo", main.binding.tvError.text.toString())
        // Retry is expected to leave the error view shown, since the module is still unsupported.
        main.binding.btnPrimary.performClick()
        assertEquals(View.VISIBLE, main.binding.llError.visibility)
        flow.click(R.id.btnSecondary)
        assertEquals(mapOf("status" to "error", "errorCode" to 106, "errorMessage" to "Unsupported module: selfieVideo", "details" to null), flow.result)
        // A flow with no modules at all ends on the primary button with error code 101.
        val empty = KycFlow(null)
        empty.click(R.id.btnPrimary)
        assertEquals(101, empty.result!!["errorCode"])
    }

    @Test
    fun captureScreensAskConsentAndPermissionThenKeepOrRetakeAndReadTheirPictures() {
        // The stub answers a POST to /ocr with this JSON, and the document module's url points at
        // it.
        val api = KycFlow.apiServer("""{"/ocr": {"glare": false, "fields": {"name": "A"}}}""")
        val flow = KycFlow(listOf(WorkflowModule("declined", "face"), WorkflowModule("denied", "face"), WorkflowModule("selfie", "face"),
            WorkflowModule("card", "document", Properties(url = api.url() + "/ocr")), WorkflowModule("code", "qr")))
        // The capture screens start their activities from background work, so each tap waits, for
        // up to 10 s, until the top activity is the expected screen.
        fun tap(id: Int, screen: Class<*>) = flow.click(id).also { flow.until { screen.isInstance(flow.top) } }
        // declined: start, decline; denied: start, agree, no camera permission
        tap(R.id.btnPrimary, HVConsentActivity::class.java)
        tap(R.id.btnSecondary, HVFaceInstructionActivity::class.java)
        tap(R.id.btnPrimary, HVConsentActivity::class.java)
        tap(R.id.btnPrimary, HVFaceActivity::class.java)
        val request = shadowOf(flow.top).lastRequestedPermission
        // -1 is PackageManager.PERMISSION_DENIED, so the denied module ends with the camera
        // refused.
        flow.top.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(-1))
        flow.idle()
        // selfie: start, agree (the permission is granted now), capture, retake, capture, submit
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        tap(R.id.btnPrimary, HVConsentActivity::class.java)
        tap(R.id.btnPrimary, HVFaceActivity::class.java)
        assertTrue(flow.top.findViewById<HVFacePreview>(R.id.hvPreview)!!.previewShown)
        tap(R.id.btnPrimary, HVRetakeActivity::class.java)
        // The retake screen receives the captured file paths in EXTRA_FILES. The single path is
        // kept to check that retaking removes it.
        val picture = File(flow.top.intent.getStringArrayListExtra(HVRetakeActivity.EXTRA_FILES)!!.single())
        tap(R.id.btnPrimary, HVFaceActivity::class.java)
        // Retaking is expected to delete the first capture's file before the second one is taken.
        flow.until { !picture.exists() }
        tap(R.id.btnPrimary, HVRetakeActivity::class.java)
        tap(R.id.btnSecondary, HVDocsActivity::class.java)
        // card: capture, confirm, the OCR reads it; code: a frame with a QR code
        tap(R.id.btnPrimary, HVDocReviewActivity::class.java)
        tap(R.id.btnSecondary, HVQRScannerActivityInternal::class.java)
        // The frame goes to the analyzer directly instead of through a camera, and the wait below
        // lasts until the whole flow has ended.
        BarcodeAnalyzer(flow.top as HVQRScannerActivityInternal).analyze(qrFrame("KYC-42"))
        flow.until { flow.result != null }
        val details = flow.result!!["details"] as Map<*, *>
        // Each module is reduced to its status and errorCode: declined consent gives error 3 and
        // refused permission gives error 4. The three captures carry no code.
        assertEquals(mapOf("declined" to ("error" to 3), "denied" to ("error" to 4), "selfie" to ("captured" to null), "card" to ("captured" to null),
            "code" to ("captured" to null)), details.mapValues { (it.value as Map<*, *>).let { m -> m["status"] to m["errorCode"] } })
        assertEquals(picture.path, (details["selfie"] as Map<*, *>)["imageUri"])
        // apiResult holds the stub's reply as compact JSON text.
        assertEquals("""{"glare":false,"fields":{"name":"A"}}""", (details["card"] as Map<*, *>)["apiResult"])
        assertEquals("""{"value":"KYC-42","format":"QR_CODE"}""", (details["code"] as Map<*, *>)["qrResult"])
        assertEquals("/ocr", api.requests().single().path)
        api.stop()
    }

    /** A camera frame (its luminance plane) showing a QR code of [text]. */
    private fun qrFrame(text: String): ImageProxy {
        // QRCodeWriter returns a 200 by 200 BitMatrix in which set bits are dark modules.
        val code = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200)
        // Index it maps row-major to x = it % 200 and y = it / 200; for example, 201 is (1, 1).
        // Dark bits become 0 and light bits become -1, which is 0xFF, full luminance.
        val luminance = ByteArray(200 * 200) { if (code[it % 200, it / 200]) 0 else -1 }
        val plane = object : ImageProxy.PlaneProxy {
            // A row stride of 200 and a pixel stride of 1 describe the array as tightly packed,
            // one byte per pixel.
            override fun getRowStride() = 200
            override fun getPixelStride() = 1
            override fun getBuffer(): ByteBuffer = ByteBuffer.wrap(luminance)
        }
        return object : ImageProxy {
            override fun close() {}
            /**
             * Only the luminance plane is supplied, though the format is stated as YUV_420_888.
             */
            override fun getFormat() = ImageFormat.YUV_420_888
            override fun getWidth() = 200
            override fun getHeight() = 200
            override fun getPlanes() = arrayOf(plane)
            override fun getImageInfo(): ImageInfo? = null
        }
    }
}
