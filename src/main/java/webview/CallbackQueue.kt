package webview

/** What the webview plugin's host objects post their calls to Dart through: runs each on the main thread. */
interface CallbackQueue {
    fun enqueue(task: Runnable)
}
