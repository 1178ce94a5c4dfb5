package webview;

import android.webkit.WebView;

/** A web view whose page is reloaded when refreshed. */
public class WebViewBridge {
    public final WebView webView;

    public WebViewBridge(WebView webView) {
        this.webView = webView;
    }

    public void refresh() {
        webView.reload();
    }
}
