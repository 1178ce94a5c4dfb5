/*
 * Captures a WebView, a delay, and a key and value for a resource load. When run, it passes them,
 * with a fresh ResultCallback(6), to loadResource on the holder's bridge.
 */
package webview;

import android.webkit.WebView;

import webview.WebViewClientBridge.CallbackHolder;

public final class ResourceLoadTask implements Runnable {
    public final CallbackHolder bridge;
    public final WebView webView;
    public final int delay;
    public final String key;
    public final String value;

    public ResourceLoadTask(CallbackHolder bridge, WebView webView, int delay, String key, String value) {
        this.bridge = bridge;
        this.webView = webView;
        this.delay = delay;
        this.key = key; 
        this.value = value;
    }

    @Override
    public final void run() {
        // The int delay is widened to long to match the long argument passed to loadResource.
        long delayValue = delay;
        callbacks.ResultCallback callback = new callbacks.ResultCallback(6);
        bridge.bridge.loadResource(bridge, webView, delayValue, key, value, callback);
    }
}
