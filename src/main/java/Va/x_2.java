package Va;

import webview.JsMessageInterface;
import webview.MessageBridge;

/**
 * webview_flutter's JavaScriptChannel as Dart makes it (its name is a): a page's postMessage goes
 * to Dart with this channel, queued on the main thread (webview.JsMessageInterface).
 */
public class x_2 extends JsMessageInterface {
    public final String a;

    public x_2(String channelName, y_2 api) {
        super(channelName, new MessageBridge(api.a));
        this.a = channelName;
    }
}
