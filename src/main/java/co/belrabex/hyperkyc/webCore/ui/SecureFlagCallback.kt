/*
 * Acts as a per-activity callback. When built with isSecure true, it logs the change through
 * HyperLogger, then calls makeSecure on the activity it receives. In non-release debug builds
 * whose host package contains co.belrabex, it also writes the same line to Logcat. With isSecure
 * false, invoke does nothing.
 */
package co.belrabex.hyperkyc.webCore.ui

import android.app.Activity
import android.app.Application
import android.os.Build
import android.util.Log

import co.belrabex.hyperkyc.utils.extensions.ANON_CLASS_PATTERN
import co.belrabex.hyperkyc.utils.extensions.isDebug
import co.belrabex.hyperkyc.utils.extensions.isRelease
import co.belrabex.hyperkyc.utils.extensions.makeSecure
import co.belrabex.hyperlogger.HyperLogger

internal class SecureFlagCallback(
    private val isSecure: Boolean,
    private val activity: HKWebCoreActivity,
) : (Activity) -> Unit {
    override fun invoke(activity: Activity) {
        if (isSecure) {
            val level = HyperLogger.Level.DEBUG
            val logger = HyperLogger.getInstance()
            val logBuilder = StringBuilder()
            // Tag is the calling class's simple name, falling back to the activity's canonical name
            var tag = Throwable().stackTrace.firstOrNull()?.className?.substringAfterLast('.')
                ?: HKWebCoreActivity::class.java.canonicalName
                ?: "N/A"
            // The first stack frame is this invoke method, so the tag comes from this class's own
            // name, such as SecureFlagCallback. Any ANON_CLASS_PATTERN match is then stripped from
            // it.
            val matcher = ANON_CLASS_PATTERN.matcher(tag)
            if (matcher.find()) {
                tag = matcher.replaceAll("")
            }
            // Before API 26, Logcat rejects tags longer than 23 characters, so a 30-character name
            // keeps only its first 23.
            if (tag.length > 23 && Build.VERSION.SDK_INT < 26) {
                tag = tag.substring(0, 23)
            }
            val message = "setupSecureCheck() setting secure flag for ${activity.localClassName}"
            logBuilder.append(tag).append(" - ").append(message).append(" ")
            logger.log(level, logBuilder.toString())
            // Only non-release builds go on to the package check for the Logcat copy.
            if (!isRelease()) {
                // Resolve the host application's package name without a Context
                val packageName = runCatching {
                    val application = Class.forName("android.app.AppGlobals")
                        .getMethod("getInitialApplication")
                        .invoke(null) as Application
                    application.packageName
                }.getOrDefault("")
                // The Logcat line needs both isDebug() and a matching host package. A reflection
                // failure yields the default, which fails the check.
                if (isDebug() && packageName.contains("co.belrabex")) {
                    var debugTag = Throwable().stackTrace.firstOrNull()?.className?.substringAfterLast('.')
                        ?: HKWebCoreActivity::class.java.canonicalName
                        ?: "N/A"
                    val debugMatcher = ANON_CLASS_PATTERN.matcher(debugTag)
                    if (debugMatcher.find()) {
                        debugTag = debugMatcher.replaceAll("")
                    }
                    if (debugTag.length > 23 && Build.VERSION.SDK_INT < 26) {
                        debugTag = debugTag.substring(0, 23)
                    }
                    Log.println(
                        Log.DEBUG,
                        debugTag,
                        "setupSecureCheck() setting secure flag for ${activity.localClassName} ",
                    )
                }
            }
            // Runs only after the log steps, so the message is written before the activity
            // changes.
            activity.makeSecure()
        }
    }
}
