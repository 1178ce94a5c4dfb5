package webview;

import kotlin.Result;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.Arrays;

/** The webview plugin's JavaScriptChannel proxy API: a page's postMessage goes to Dart on its channel. */
public class MessageBridgeBase {
    public final StoryPresets host;

    public MessageBridgeBase(StoryPresets host) {
        this.host = host;
    }

    public final void postMessage(JsMessageInterface channel, String message, Function1<? super Result<Unit>, Unit> callback) {
        host.send("dev.flutter.pigeon.webview_flutter_android.JavaScriptChannel.postMessage", Arrays.asList(channel, message), callback);
    }
}
