package Va;

import android.graphics.Bitmap;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import androidx.webkit.WebResourceErrorCompat;
import androidx.webkit.WebViewClientCompat;

import java.util.Arrays;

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

    /** Announces a request to Dart before it is first sent. */
    void announce(WebResourceRequest request) {
        a.newInstance("WebResourceRequest", request, Arrays.asList(request.getUrl().toString(), request.isForMainFrame(),
                request.isRedirect(), request.hasGesture(), request.getMethod(), request.getRequestHeaders()), new app.config.ConfigHelper(9));
    }

    /**
     * The client below API 24 (on every API level): a request's error arrives as a
     * WebResourceErrorCompat and goes to Dart through dispatch.WebErrorRunnable (the request and
     * the error announced first).
     */
    public static class a_2 extends WebViewClientCompat {
        public final v0_2 a;
        public boolean b;

        public a_2(v0_2 api) {
            this.a = api;
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceErrorCompat error) {
            a.announce(request);
            a.a.newInstance("WebResourceErrorCompat", error, Arrays.asList((long) error.getErrorCode(), error.getDescription().toString()),
                    new app.story.SwitchedHandler(8));
            a.a.enqueue(new dispatch.WebErrorRunnable(this, view, request, error, 1));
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
     * WebViewClientBridge.CallbackHolder's do, a started page through app.dispatch2.DispatchTask
     * kind 6, a finished one through app.dispatch3.DispatchTask kind 1, a request's error through
     * dispatch.CallbackRunnable (the request and the error announced first), an HTTP error with
     * its request and response (replied to through app.bridge4.MessageDispatcher 14), and a URL or
     * request about to load through concurrent.ActionRunnable 4 and EventRunnable 5.
     */
    public static class b_2 extends webview.WebViewCallbacks.Handler {
        public final v0_2 a;
        public boolean b;

        public b_2(v0_2 api) {
            super(api);
            this.a = api;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            a.a.enqueue(new app.dispatch2.DispatchTask(this, view, url, 6));
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            a.a.enqueue(new app.dispatch3.DispatchTask(this, view, url, 1));
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            a.announce(request);
            a.a.newInstance("WebResourceError", error, Arrays.asList((long) error.getErrorCode(), error.getDescription().toString()),
                    new app.story.ChannelHandler(10));
            a.a.enqueue(new dispatch.CallbackRunnable(this, view, request, error, 1));
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse response) {
            a.announce(request);
            a.a.newInstance("WebResourceResponse", response, Arrays.asList((long) response.getStatusCode()), new app.bridge2.MultiTagHandler(8));
            a.a.call("WebViewClient.onReceivedHttpError", Arrays.asList(this, view, request, response),
                    new app.bridge4.MessageDispatcher(14, new handlers.ResultHandler(6)));
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            a.a.enqueue(new concurrent.EventRunnable(this, view, request, 5));
            return b;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            a.a.enqueue(new concurrent.ActionRunnable(this, view, url, 4));
            return b;
        }
    }
}
