package screens

import androidx.activity.OnBackPressedCallback

/** A screen that takes the back press itself once it is ready: its [BackCallback] starts disabled (MultiCaseRunnable kind 20 enables it). */
open class ScreenHost {
    open class BackCallback(private val onBack: Runnable) : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() = onBack.run()
    }
}
