package webview

import android.webkit.WebChromeClient

/** Holds the webview plugin's WebChromeClient base whose JavaScript-prompt flag Dart sets. */
object DrawerExtensionKt {
    /**
     * A WebChromeClient whose page's JavaScript prompts go to Dart while [enabled], the value Dart
     * sets (MessageDispatcher kind 13, setSynchronousReturnValueForOnJsPrompt); otherwise the web
     * view shows its own.
     */
    open class Level : WebChromeClient() {
        @JvmField var enabled = false
    }
}
