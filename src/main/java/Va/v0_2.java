package Va;

import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.webkit.WebResourceErrorCompat;
import androidx.webkit.WebViewClientCompat;

import dispatch.CallbackRunnable;
import dispatch.WebErrorRunnable;

/**
 * The webview plugin's WebViewClient proxy API: a is its registrar. Its clients send a failed
 * request to Dart on the main thread; b is the value Dart sets for shouldOverrideUrlLoading.
 */
public class v0_2 {
    public final h_2 a;

    public v0_2(h_2 registrar) {
        this.a = registrar;
    }

    /** The client on the androidx.webkit compat path (every SDK level). */
    public static class a_2 extends WebViewClientCompat {
        public final v0_2 a;
        public boolean b;

        public a_2(v0_2 api) {
            this.a = api;
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceErrorCompat error) {
            a.a.enqueue(new WebErrorRunnable(this, view, request, error, 1));
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return b;
        }
    }

    /** The client on the framework path (SDK 24 and later). */
    public static class b_2 extends WebViewClient {
        public final v0_2 a;
        public boolean b;

        public b_2(v0_2 api) {
            this.a = api;
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            a.a.enqueue(new CallbackRunnable(this, view, request, error, 1));
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return b;
        }
    }
}
