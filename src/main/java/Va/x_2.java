package Va;

import android.webkit.JavascriptInterface;

import io.flutter.plugin.common.BasicMessageChannel;

import java.util.Arrays;

/** webview_flutter's JavaScriptChannel: a page's postMessage goes to Dart with the channel. */
public class x_2 {
    public final String a;
    private final y_2 b;

    public x_2(String channelName, y_2 api) {
        this.a = channelName;
        this.b = api;
    }

    @JavascriptInterface
    public void postMessage(String message) {
        new BasicMessageChannel<Object>(b.a.a, "dev.flutter.pigeon.webview_flutter_android.JavaScriptChannel.postMessage", b.a.a())
                .send(Arrays.asList(this, message));
    }
}
