package webview;

import android.webkit.HttpAuthHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import handlers.ResultHandler;

import kotlin.Result;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.Arrays;
import java.util.Collections;

/**
 * The webview plugin's WebViewClient proxy API: its CallbackHolder is the WebViewClient given to a
 * WebView, and each event it gets goes to Dart on the main thread, on the WebViewClient channels.
 * A URL about to load goes through concurrent.ActionRunnable 4 (urlLoading), a request through
 * concurrent.EventRunnable 5 (requestLoading), as the client's callbacks.
 */
public class WebViewClientBridge implements WebViewCallbacks.Callbacks {
    private static final String CHANNEL = "dev.flutter.pigeon.webview_flutter_android.WebViewClient";

    public final StoryPresets registrar;

    public WebViewClientBridge(StoryPresets registrar) {
        this.registrar = registrar;
    }

    public static class CallbackHolder extends WebViewCallbacks.CallbackHolder implements WebViewCallbacks.Client {
        public final WebViewClientBridge bridge;

        public CallbackHolder(WebViewClientBridge bridge) {
            super(bridge);
            this.bridge = bridge;
        }

        @Override
        public WebViewClientBridge getApi() {
            return bridge;
        }

        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            bridge.registrar.enqueue(new PageLoadTask(this, view, url, isReload));
        }

        @Override
        @SuppressWarnings("deprecation")
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            bridge.registrar.enqueue(new ResourceLoadTask(this, view, errorCode, description, failingUrl));
        }

        @Override
        public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
            bridge.registrar.enqueue(new ViewHierarchyTask(this, view, handler, host, realm, 0));
        }
    }

    public final void loadPage(CallbackHolder holder, WebView webView, String url, boolean isReload,
            Function1<? super Result<Unit>, Unit> callback) {
        registrar.send(CHANNEL + ".doUpdateVisitedHistory", Arrays.asList(holder, webView, url, isReload), callback);
    }

    /** A page has started loading in the holder's web view. */
    public final void onPageStarted(WebViewCallbacks.Client holder, WebView webView, String url,
            Function1<? super Result<Unit>, Unit> callback) {
        registrar.send(CHANNEL + ".onPageStarted", Arrays.asList(holder, webView, url), callback);
    }

    /** A page has finished loading in the holder's web view. */
    public final void onPageEvent(WebViewCallbacks.Client holder, WebView webView, String url,
            Function1<? super Result<Unit>, Unit> callback) {
        registrar.send(CHANNEL + ".onPageFinished", Arrays.asList(holder, webView, url), callback);
    }

    public final void loadResource(CallbackHolder holder, WebView webView, long errorCode, String description,
            String failingUrl, Function1<? super Result<Unit>, Unit> callback) {
        registrar.call("WebViewClient.onReceivedError", Arrays.asList(holder, webView, errorCode, description, failingUrl),
                new app.bridge.ChannelMessageDispatcher(8, callback));
    }

    /** urlLoading: a URL is about to load in the holder's web view. */
    @Override
    public final void onError(WebViewCallbacks.CallbackHolder holder, WebView webView, String url, ResultHandler reply) {
        registrar.call("WebViewClient.urlLoading", Arrays.asList(holder, webView, url), new pigeon.dispatch.PigeonDispatcher(13, reply));
    }

    /** requestLoading: a request is about to load in the holder's web view (announced first). */
    @Override
    public final void onRequestError(WebViewCallbacks.CallbackHolder holder, WebView webView, WebResourceRequest request, ResultHandler reply) {
        registrar.newInstance("WebResourceRequest", request, Arrays.asList(request.getUrl().toString(), request.isForMainFrame(),
                request.isRedirect(), request.hasGesture(), request.getMethod(), request.getRequestHeaders()), new app.config.ConfigHelper(9));
        registrar.send(CHANNEL + ".requestLoading", Arrays.asList(holder, webView, request), reply);
    }

    public final void requestHttpAuth(CallbackHolder holder, WebView webView, HttpAuthHandler handler, String host,
            String realm, Function1<? super Result<Unit>, Unit> callback) {
        registrar.newInstance("HttpAuthHandler", handler, Collections.emptyList(), new app.story.SwitchedHandler(6));
        registrar.send(CHANNEL + ".onReceivedHttpAuthRequest", Arrays.asList(holder, webView, handler, host, realm), callback);
    }
}
