@file:JvmName("CoreExts")

package co.belrabex.hyperkyc.utils.extensions

import android.app.Activity
import android.app.Application
import android.content.ContentResolver
import android.content.pm.ApplicationInfo
import android.content.res.Resources
import android.net.Uri
import android.view.WindowManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.util.regex.Pattern

/** Matches the `$1`, `$2$1` suffixes of anonymous classes, stripped from log tags. */
val ANON_CLASS_PATTERN: Pattern = Pattern.compile("(\\$\\d+)+$")

/** The host application is debuggable. */
fun isDebug(): Boolean = runCatching {
    val app = Class.forName("android.app.AppGlobals").getMethod("getInitialApplication").invoke(null) as Application
    app.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
}.getOrDefault(false)

fun isRelease(): Boolean = !isDebug()

/** The build checks under the class name the Java-compiled callers use. */
object CoreExtsKt {
    @JvmStatic
    fun isDebug(): Boolean = co.belrabex.hyperkyc.utils.extensions.isDebug()

    @JvmStatic
    fun isRelease(): Boolean = co.belrabex.hyperkyc.utils.extensions.isRelease()
}

/** This many density-independent pixels, in pixels. */
val Int.dp: Int
    get() = (this * Resources.getSystem().displayMetrics.density + 0.5f).toInt()

/** Margins in pixels for a rendered form component. */
data class Margin(val start: Int = 0, val top: Int = 0, val end: Int = 0, val bottom: Int = 0)

/** Copies the content behind this uri into [file]. */
fun Uri.copyFileTo(contentResolver: ContentResolver, file: File) {
    val input = contentResolver.openInputStream(this) ?: throw IllegalStateException("Cannot open $this")
    input.use { source -> file.outputStream().use { source.copyTo(it) } }
}

/** Runs [block] on the default dispatcher. */
suspend fun <T> onDefault(block: suspend CoroutineScope.() -> T): T = withContext(Dispatchers.Default, block)

/** Keeps the window out of screenshots and non-secure displays. */
fun Activity.makeSecure() {
    window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE)
}
