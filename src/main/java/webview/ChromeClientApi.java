package webview;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/** webview_flutter's WebChromeClient proxy API. */
public final class ChromeClientApi {
    private ChromeClientApi() {}

    /**
     * The chrome client that Dart made. Dart chooses up front what onShowFileChooser answers
     * (whether the page's file chooser is taken over).
     */
    public static class ChromeClientImpl extends WebChromeClient {
        public boolean synchronousReturnValue;

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            return synchronousReturnValue;
        }
    }
}
