package Va;

import android.webkit.JavascriptInterface;

import callbacks.ResultCallback;

/** A JavaScript channel that Dart creates under a name: the page's postMessage goes to Dart on the main thread. */
public class x_2 {
    public final String name;
    public final y_2 api;

    public x_2(String name, y_2 api) {
        this.name = name;
        this.api = api;
    }

    @JavascriptInterface
    public void postMessage(String message) {
        api.a.enqueue(() -> api.postMessage(this, message, new ResultCallback(6)));
    }
}
