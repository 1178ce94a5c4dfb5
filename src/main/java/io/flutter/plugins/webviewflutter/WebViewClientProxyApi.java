package io.flutter.plugins.webviewflutter;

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
 * shouldOverrideUrlLoading with the value Dart set.
 */
public class WebViewClientProxyApi extends WebViewClientBridge {
    public final AndroidWebkitLibraryPigeonProxyApiRegistrar pigeonRegistrar;

    public WebViewClientProxyApi(AndroidWebkitLibraryPigeonProxyApiRegistrar registrar) {
        super(registrar);
        this.pigeonRegistrar = registrar;
    }

    /** Announces a request to Dart before it is first sent. */
    void announce(WebResourceRequest request) {
        pigeonRegistrar.newInstance("WebResourceRequest", request, Arrays.asList(request.getUrl().toString(), request.isForMainFrame(),
                request.isRedirect(), request.hasGesture(), request.getMethod(), request.getRequestHeaders()), new app.config.ConfigHelper(9));
    }

    /**
     * The client below API 24 (on every API level): a request's error arrives as a
     * WebResourceErrorCompat and goes to Dart through dispatch.WebErrorRunnable (the request and
     * the error announced first).
     */
    public static class WebViewClientCompatImpl extends WebViewClientCompat {
        public final WebViewClientProxyApi proxyApi;
        public boolean returnValueForShouldOverrideUrlLoading;

        public WebViewClientCompatImpl(WebViewClientProxyApi api) {
            this.proxyApi = api;
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceErrorCompat error) {
            proxyApi.announce(request);
            proxyApi.pigeonRegistrar.newInstance("WebResourceErrorCompat", error, Arrays.asList((long) error.getErrorCode(), error.getDescription().toString()),
                    new app.story.SwitchedHandler(8));
            proxyApi.pigeonRegistrar.enqueue(new dispatch.WebErrorRunnable(this, view, request, error, 1));
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return returnValueForShouldOverrideUrlLoading;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return returnValueForShouldOverrideUrlLoading;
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
    public static class WebViewClientImpl extends webview.WebViewCallbacks.Handler {
        public final WebViewClientProxyApi proxyApi;
        public boolean returnValueForShouldOverrideUrlLoading;

        public WebViewClientImpl(WebViewClientProxyApi api) {
            super(api);
            this.proxyApi = api;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            proxyApi.pigeonRegistrar.enqueue(new app.dispatch2.DispatchTask(this, view, url, 6));
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            proxyApi.pigeonRegistrar.enqueue(new app.dispatch3.DispatchTask(this, view, url, 1));
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            proxyApi.announce(request);
            proxyApi.pigeonRegistrar.newInstance("WebResourceError", error, Arrays.asList((long) error.getErrorCode(), error.getDescription().toString()),
                    new app.story.ChannelHandler(10));
            proxyApi.pigeonRegistrar.enqueue(new dispatch.CallbackRunnable(this, view, request, error, 1));
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse response) {
            proxyApi.announce(request);
            proxyApi.pigeonRegistrar.newInstance("WebResourceResponse", response, Arrays.asList((long) response.getStatusCode()), new app.bridge2.MultiTagHandler(8));
            proxyApi.pigeonRegistrar.call("WebViewClient.onReceivedHttpError", Arrays.asList(this, view, request, response),
                    new app.bridge4.MessageDispatcher(14, new handlers.ResultHandler(6)));
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            proxyApi.pigeonRegistrar.enqueue(new concurrent.EventRunnable(this, view, request, 5));
            return returnValueForShouldOverrideUrlLoading;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            proxyApi.pigeonRegistrar.enqueue(new concurrent.ActionRunnable(this, view, url, 4));
            return returnValueForShouldOverrideUrlLoading;
        }
    }
}
