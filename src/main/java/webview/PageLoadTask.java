/*
 * Captures a WebView, URL and trusted flag for a page load. When run, it hands them, together with
 * a fresh ResultCallback(6), to loadPage on the holder's bridge.
 */
package webview;

import android.webkit.WebView;

import webview.WebViewClientBridge.CallbackHolder;

public final class PageLoadTask implements Runnable {
    public final CallbackHolder bridge;
    public final WebView webView;
    public final String url;
    public final boolean trusted;

    public PageLoadTask(CallbackHolder bridge, WebView webView, String url, boolean trusted) {
        this.bridge = bridge;
        this.webView = webView;
        this.url = url;
        this.trusted = trusted;
    }

    @Override
    public final void run() {
        callbacks.ResultCallback callback = new callbacks.ResultCallback(6);
        bridge.bridge.loadPage(bridge, webView, url, trusted, callback);
    }
}
