package co.belrabex.hyperlogger

import android.app.Application
import co.belrabex.hyperlogger.utils.appendLog
import co.belrabex.hyperlogger.utils.getAllFilesFromFolder
import java.io.File

/** The SDK's file logger: each line goes to the day's file in the app's hyperlogger folder. */
class HyperLogger private constructor() {

    enum class Level { VERBOSE, DEBUG, INFO, WARN, ERROR }

    /** The folder that holds the log files; defaults to filesDir/hyperlogger of the host app. */
    var logFolder: File? = null
        get() = field ?: runCatching {
            val app = Class.forName("android.app.AppGlobals").getMethod("getInitialApplication").invoke(null) as Application
            File(app.filesDir, "hyperlogger")
        }.getOrNull()?.also { field = it }

    @Synchronized
    fun log(level: Level, message: String) {
        val folder = logFolder ?: return
        folder.mkdirs()
        File(folder, "hyperlogger_${java.text.SimpleDateFormat("yyyyMMdd", java.util.Locale.US).format(java.util.Date())}.log")
            .appendLog("${System.currentTimeMillis()} ${level.name}: $message\n")
    }

    fun getLogFiles(): List<File> = logFolder?.getAllFilesFromFolder() ?: emptyList()

    companion object {
        private val instance = HyperLogger()

        @JvmStatic
        fun getInstance(): HyperLogger = instance
    }
}
