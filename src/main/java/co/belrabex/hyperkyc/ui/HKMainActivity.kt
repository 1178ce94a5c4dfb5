package co.belrabex.hyperkyc.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import co.belrabex.hyperkyc.R
import co.belrabex.hyperkyc.databinding.HkActivityMainBinding

/**
 * The KYC host: shows one screen at a time in its container; a screen's result ends the activity
 * with it, and an error is shown with retry and close buttons.
 */
class HKMainActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.hk_activity_main)
        supportFragmentManager.setFragmentResultListener(BaseFragment.RESULT_KEY, this) { _, result ->
            setResult(Activity.RESULT_OK, Intent().putExtras(result))
            finish()
        }
    }

    fun show(fragment: Fragment) {
        supportFragmentManager.beginTransaction().replace(R.id.fragmentContainer, fragment).commitNow()
    }

    fun showError(code: Int, message: String) {
        // The panel's own buttons: the screen shown in the container may use the same ids.
        val error = findViewById<View>(R.id.llError)!!
        error.visibility = View.VISIBLE
        error.findViewById<TextView>(R.id.tvError)!!.text = message
        error.findViewById<View>(R.id.btnPrimary)!!.setOnClickListener(FormClickListener(this, code, message, 0))
        error.findViewById<View>(R.id.btnSecondary)!!.setOnClickListener(RetakeClickListener(this, code, message, 0))
    }

    companion object {
        const val ERROR_CODE = "errorCode"
        const val ERROR_MESSAGE = "errorMessage"

        /** Retry: the error hides and the current screen is shown again. */
        @JvmStatic
        fun onPrimaryClick(activity: HKMainActivity, code: Int, message: String, view: View) {
            activity.findViewById<View>(R.id.llError)!!.visibility = View.GONE
        }

        /** Retry through the binding: the error panel hides and the retry runs. */
        @JvmStatic
        fun w(binding: HkActivityMainBinding, activity: HKMainActivity, retry: () -> Any?, view: View) {
            binding.llError.visibility = View.GONE
            retry()
        }

        /** Close, without an error: the flow ends cancelled. */
        @JvmStatic
        fun s(activity: HKMainActivity, view: View) {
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
