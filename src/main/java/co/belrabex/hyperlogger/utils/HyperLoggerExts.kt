package co.belrabex.hyperlogger.utils

import java.io.File
import kotlin.text.Charsets

/**
 * Appends the text as UTF-8 without adding a newline; the file is created if absent.
 */
fun File.appendLog(log: String) {
    val charset = Charsets.UTF_8
    appendText(log, charset)
}

// Always returns a list; it stays empty when this is not a directory or cannot be listed.
fun File.getAllFilesFromFolder(): List<File> =
    arrayListOf<File>().apply {
        if (this@getAllFilesFromFolder.isDirectory) {
            this@getAllFilesFromFolder.listFiles()?.let {
                this.addAll(it)
            }
        }
    }
