package handlers

import android.graphics.drawable.Drawable

/** Runs one task chosen by kind; kind 28 redraws a drawable on the thread that runs it (the main thread). */
class SwitchRunnable(@JvmField val kind: Int, @JvmField val target: Any) : Runnable {
    override fun run() {
        (target as Drawable).invalidateSelf()
    }
}
