package webview;

import android.webkit.ValueCallback;

/** A WebView ValueCallback that hands the value to a reply function (kind 0). */
public class ValueCallbackBridge<T> implements ValueCallback<T> {
    final int kind;
    final ReplyFunction function;

    public ValueCallbackBridge(int kind, ReplyFunction function) {
        this.kind = kind;
        this.function = function;
    }

    @Override
    public void onReceiveValue(T value) {
        function.invoke(value);
    }
}
