/*
 * Exposes postMessage to page JavaScript under the given name. Each call wraps the string in a
 * PostMessageTask tagged 6 and places it on the bridge's host queue.
 */
package webview;

import android.webkit.JavascriptInterface;

import androidx.annotation.NonNull;

import app.bridge2.PostMessageTask;

// JavaScript interface that forwards postMessage calls to the host queue.
public class JsMessageInterface {
    public final String name;
    public final MessageBridge handler;

    public JsMessageInterface(@NonNull String name, @NonNull MessageBridge bridge) {
        this.name = name;
        this.handler = bridge;
    }

    @JavascriptInterface
    public void postMessage(@NonNull String eventType) {
        // The bridge's host must be a CallbackQueue, or this cast throws ClassCastException.
        CallbackQueue callbackQueue = (CallbackQueue)this.handler.host;
        callbackQueue.enqueue(new PostMessageTask(6, this, eventType));
    }
}
