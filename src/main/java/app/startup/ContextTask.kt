package app.startup

import android.content.Context
import androidx.profileinstaller.ProfileInstaller
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

/**
 * profileinstaller's delayed start (app.bridge2.DispatchRunnable's last branch posts it): kind 1
 * writes the app's baseline profile on a background thread.
 */
class ContextTask(val context: Context, val kind: Int) : Runnable {
    override fun run() {
        val executor = ThreadPoolExecutor(0, 1, 0, TimeUnit.MILLISECONDS, LinkedBlockingQueue())
        executor.execute { ProfileInstaller.writeProfile(context) }
    }
}
