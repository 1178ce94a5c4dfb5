package Va;

import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import webview.WebViewClientBridge;

/**
 * webview_flutter's WebViewClient API (its host call is app/story/DispatchingCallback 15), which
 * sends the clients' events to Dart (webview.WebViewClientBridge). Its clients answer
 * shouldOverrideUrlLoading with b, the value Dart set.
 */
public class v0_2 extends WebViewClientBridge {
    public final h_2 a;

    public v0_2(h_2 registrar) {
        super(registrar);
        this.a = registrar;
    }

    /** The client on every API level. */
    public static class a_2 extends WebViewClient {
        public final v0_2 a;
        public boolean b;

        public a_2(v0_2 api) {
            this.a = api;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return b;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return b;
        }
    }

    /**
     * The client of API 24 and later: its history, resource-error and HTTP-auth events go to Dart as
     * WebViewClientBridge.CallbackHolder's do, a finished page through app.dispatch3.DispatchTask
     * kind 1, a request's error through dispatch.CallbackRunnable (the request and the
     * error announced first).
     */
    public static class b_2 extends webview.WebViewCallbacks.Handler {
        public final v0_2 a;
        public boolean b;

        public b_2(v0_2 api) {
            super(api);
            this.a = api;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            a.a.enqueue(new app.dispatch3.DispatchTask(this, view, url, 1));
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            a.a.newInstance("WebResourceRequest", request, java.util.Arrays.asList(request.getUrl().toString(), request.isForMainFrame(),
                    request.isRedirect(), request.hasGesture(), request.getMethod(), request.getRequestHeaders()), new app.config.ConfigHelper(9));
            a.a.newInstance("WebResourceError", error, java.util.Arrays.asList((long) error.getErrorCode(), error.getDescription().toString()),
                    new app.story.ChannelHandler(10));
            a.a.enqueue(new dispatch.CallbackRunnable(this, view, request, error, 1));
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return b;
        }
    }
}
