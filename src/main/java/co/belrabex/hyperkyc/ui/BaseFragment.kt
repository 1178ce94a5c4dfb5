package co.belrabex.hyperkyc.ui

import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import co.belrabex.hyperkyc.webCore.models.WebCoreNativeResponse
import java.io.Serializable

/** A KYC screen: it reports its outcome to the host through the fragment result RESULT_KEY. */
open class BaseFragment(@LayoutRes layoutId: Int) : Fragment(layoutId) {

    /** Sends the screen's outcome (a status and its data) to the host. */
    fun sendResult(status: String, data: Map<String, Any?> = emptyMap()) {
        parentFragmentManager.setFragmentResult(RESULT_KEY, Bundle().apply {
            putString(STATUS, status)
            data.forEach { (k, v) -> putSerializable(k, v as? Serializable ?: v?.toString()) }
        })
    }

    companion object {
        const val RESULT_KEY = "hk_result"
        const val STATUS = "status"

        /** A native response for the web core: passed on as this screen's result. */
        @JvmStatic
        fun onNativeResponseClick(fragment: BaseFragment, response: WebCoreNativeResponse, view: View) {
            fragment.sendResult(response.status, response.data)
        }
    }
}
