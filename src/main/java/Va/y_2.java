package Va;

import java.util.Arrays;

import kotlin.Result;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** The webview plugin's JavaScriptChannel proxy API: a is its registrar; a page's message goes to Dart. */
public class y_2 {
    public final h_2 a;

    public y_2(h_2 registrar) {
        this.a = registrar;
    }

    public final void postMessage(x_2 channel, String message, Function1<? super Result<Unit>, Unit> callback) {
        a.send("dev.flutter.pigeon.webview_flutter_android.JavaScriptChannel.postMessage", Arrays.asList(channel, message), callback);
    }
}
