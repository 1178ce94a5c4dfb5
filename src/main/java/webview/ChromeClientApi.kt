package webview

import android.webkit.WebChromeClient

/**
 * The webview plugin's WebChromeClient proxy API. [ChromeClientImpl] is the WebChromeClient given
 * to a WebView; Dart sets the value it answers synchronously with (the file chooser's).
 * `Defaults.code` is what its reply handlers end with (nothing).
 */
open class ChromeClientApi(@JvmField val registrar: StoryPresets) {
    open class ChromeClientImpl(@JvmField val api: ChromeClientApi) : WebChromeClient() {
        @JvmField var synchronousReturnValue = false
    }

    object Defaults {
        @JvmField val code: Unit = Unit
    }
}

/** `Status.code` is what the WebChromeClient reply handlers of the story classes end with (nothing). */
object ChromeClientState {
    object Status {
        @JvmField val code: Unit = Unit
    }
}
