package co.belrabex.hyperkyc.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import app.kyc.ui.DispatchClickListener
import app.story.ClickHandler
import co.belrabex.hyperkyc.R
import co.belrabex.hyperkyc.data.models.WorkflowModule
import co.belrabex.hyperkyc.databinding.HkActivityMainBinding
import co.belrabex.hyperkyc.ui.form.FormFragment
import co.belrabex.hyperkyc.ui.nfc.NFCReaderInstructionFragment
import co.belrabex.hypersnapsdk.activities.HVDocsActivity
import co.belrabex.hypersnapsdk.activities.HVFaceInstructionActivity
import co.belrabex.hypersnapsdk.activities.HVQRScannerActivityInternal
import co.belrabex.hypersnapsdk.listeners.APICompletionCallback
import co.belrabex.hypersnapsdk.liveness.ui.texturetracker.TextureFragment

/**
 * The KYC host: it runs the workflow's modules (EXTRA_WORKFLOW) one at a time in its container (a
 * capture module's screen is an activity started for its result); after the last one it ends with
 * every module's result (DETAILS). An error is shown with retry and close buttons.
 */
class HKMainActivity : AppCompatActivity() {
    lateinit var binding: HkActivityMainBinding
    var modules: List<WorkflowModule> = emptyList()
    var index = 0
    val details = LinkedHashMap<String, HashMap<String, Any?>>()
    /** A capture module's screen, an activity started for its result. */
    val capture = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { onCaptureResult(it.resultCode, it.data) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = HkActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        findViewById<View>(R.id.btnClose)!!.setOnClickListener(ClickHandler(3, this))
        supportFragmentManager.setFragmentResultListener(BaseFragment.RESULT_KEY, this) { _, result -> onModuleResult(result) }
        modules = WorkflowModule.listFrom(intent.getStringExtra(EXTRA_WORKFLOW))
        if (savedInstanceState == null && modules.isNotEmpty()) showModule(0)
    }

    fun show(fragment: Fragment) {
        supportFragmentManager.beginTransaction().replace(R.id.fragmentContainer, fragment).commitNow()
    }

    /** Shows module [i]'s screen; a type without a screen shows the error, whose retry tries the module again. */
    fun showModule(i: Int) {
        index = i
        val module = modules[i]
        val p = module.properties ?: WorkflowModule.Properties()
        CAPTURES[module.type]?.let { return capture.launch(Intent(this, it).putExtra("text", p.text).putExtra("consent", p.consent).putExtra("url", p.url)) }
        show(screenFor(module) ?: return showError(ERROR_MODULE, "Unsupported module: ${module.type}") { showModule(i) })
    }

    /** The screen of a module's type, its properties in its arguments; null for a type without a screen. */
    fun screenFor(module: WorkflowModule): Fragment? {
        val p = module.properties ?: WorkflowModule.Properties()
        return when (module.type) {
            "countryPicker" -> CountryPickerFragment.newInstance(p.countries)
            "documentPicker" -> DocumentPickerFragment.newInstance(p.documents)
            "form" -> FormFragment.newInstance(module)
            "consent" -> SessionConsentFragment()
            "review" -> SessionReviewFragment()
            "videoStatement" -> VideoStatementFragment()
            "videoStatementV2" -> VideoStatementInstructionFragment()
            "nfc" -> NFCReaderInstructionFragment()
            "webview" -> WebViewFragment.newInstance(p.url.orEmpty())
            "liveness" -> TextureFragment().apply {
                resultCallback = APICompletionCallback { error, response -> onCaptureResult(if (error == null) Activity.RESULT_OK else Activity.RESULT_CANCELED, HVDocsActivity.resultData(error, response)) }
            }
            else -> return null
        }.apply { arguments = (arguments ?: Bundle()).apply { putString("text", p.text); putString("statement", p.statement); putString("url", p.url) } }
    }

    /** A capture screen's outcome as the module's result: "captured" with its data, or its error, or "cancelled". */
    fun onCaptureResult(resultCode: Int, data: Intent?) = onModuleResult(Bundle(data?.extras ?: Bundle()).apply {
        putString(BaseFragment.STATUS, if (resultCode == Activity.RESULT_OK) "captured" else if (containsKey(ERROR_CODE)) "error" else "cancelled")
    })

    /**
     * A module's outcome, a screen's result (a module whose step is an activity started for a
     * result hands its result here the same way): "back" goes to the previous module (from the
     * first, the flow ends cancelled); any other status is the module's result, and the flow goes
     * on to the module that the status names, or the next one, or ends after the last.
     */
    fun onModuleResult(result: Bundle) {
        val status = result.getString(BaseFragment.STATUS)
        if (status == "back") return if (index > 0) showModule(index - 1) else onCloseClick(this, binding.root)
        details[modules[index].id] = HashMap(result.keySet().associateWith { @Suppress("DEPRECATION") result.get(it) })
        val next = modules.indexOfFirst { it.id == status }.takeIf { it >= 0 } ?: (index + 1)
        if (next < modules.size) return showModule(next)
        setResult(Activity.RESULT_OK, Intent().putExtra(DETAILS, details))
        finish()
    }

    /** The error panel: retry runs [retry] (without one, it only hides the panel); close ends the flow with the error. */
    fun showError(code: Int, message: String, retry: (() -> Any?)? = null) {
        binding.llError.visibility = View.VISIBLE
        binding.tvError.text = message
        binding.btnPrimary.setOnClickListener(if (retry == null) FormClickListener(this, code, message, 0) else DispatchClickListener(binding, this, retry, 2))
        binding.btnSecondary.setOnClickListener(RetakeClickListener(this, code, message, 0))
    }

    companion object {
        const val ERROR_CODE = "errorCode"
        const val ERROR_MESSAGE = "errorMessage"
        /** The workflow's modules, a JSON array. */
        const val EXTRA_WORKFLOW = "workflow"
        /** Every module's result by its id: the screen's status and data. */
        const val DETAILS = "details"
        const val ERROR_MODULE = 106
        /** The capture modules' screens: face (instructions, consent, capture), document and QR. */
        val CAPTURES = mapOf("face" to HVFaceInstructionActivity::class.java, "document" to HVDocsActivity::class.java, "qr" to HVQRScannerActivityInternal::class.java)

        /** Retry: the error hides and the current screen is shown again. */
        @JvmStatic
        fun onPrimaryClick(activity: HKMainActivity, code: Int, message: String, view: View) {
            activity.findViewById<View>(R.id.llError)!!.visibility = View.GONE
        }

        /** Retry through the binding: the error panel hides and the retry runs. */
        @JvmStatic
        fun onRetryClick(binding: HkActivityMainBinding, activity: HKMainActivity, retry: () -> Any?, view: View) {
            binding.llError.visibility = View.GONE
            retry()
        }

        /** Close, without an error: the flow ends cancelled. */
        @JvmStatic
        fun onCloseClick(activity: HKMainActivity, view: View) {
            activity.setResult(Activity.RESULT_CANCELED)
            activity.finish()
        }

        /** Close: the flow ends, cancelled, with the error's code and message. */
        @JvmStatic
        fun onSecondaryClick(activity: HKMainActivity, code: Int, message: String, view: View) {
            activity.setResult(Activity.RESULT_CANCELED, Intent().putExtra(ERROR_CODE, code).putExtra(ERROR_MESSAGE, message))
            activity.finish()
        }
    }
}
