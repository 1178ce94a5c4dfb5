package handlers

import android.graphics.drawable.Drawable

/** Runs one task chosen by kind; kind 28 has a drawable's callback redraw it, on the thread that runs it (the main thread). */
class SwitchRunnable(@JvmField val kind: Int, @JvmField val target: Any) : Runnable {
    override fun run() {
        val drawable = target as Drawable
        drawable.callback?.invalidateDrawable(drawable)
    }
}
