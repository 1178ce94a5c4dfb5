package io.flutter.plugins.webviewflutter;

import webview.JsMessageInterface;
import webview.MessageBridge;

/**
 * webview_flutter's JavaScriptChannel as Dart makes it : a page's postMessage goes
 * to Dart with this channel, queued on the main thread (webview.JsMessageInterface).
 */
public class JavaScriptChannel extends JsMessageInterface {
    public final String javaScriptChannelName;

    public JavaScriptChannel(String channelName, PigeonApiJavaScriptChannel api) {
        super(channelName, new MessageBridge(api.pigeonRegistrar));
        this.javaScriptChannelName = channelName;
    }
}
