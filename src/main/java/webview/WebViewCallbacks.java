package webview;

import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import handlers.ResultHandler;

/** The web view client's callbacks to Dart. */
public final class WebViewCallbacks {
    private WebViewCallbacks() {
    }

    /**
     * Sends a client's url-loading events to Dart (WebViewClient.urlLoading for a URL,
     * requestLoading for a request); the reply is handed to the handler.
     */
    public interface Callbacks {
        void onRequestError(CallbackHolder client, WebView view, WebResourceRequest request, ResultHandler reply);

        void onError(CallbackHolder client, WebView view, String description, ResultHandler reply);
    }

    /** A web view client that reports its events to Dart through its proxy API. */
    public interface Client {
        WebViewClientBridge getApi();
    }

    /** A web view client with the callbacks it reports through. */
    public abstract static class CallbackHolder extends WebViewClient {
        public final Callbacks callbacks;

        public CallbackHolder(Callbacks callbacks) {
            this.callbacks = callbacks;
        }
    }

    /** A web view client whose page loads go to Dart through its api (the WebViewClient proxy API). */
    public static class Handler extends WebViewClientBridge.CallbackHolder {
        public Handler(WebViewClientBridge api) {
            super(api);
        }
    }
}
