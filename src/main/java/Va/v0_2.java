package Va;

import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * webview_flutter's WebViewClient API (its host call is app/story/DispatchingCallback 15). Its
 * clients answer shouldOverrideUrlLoading with b, the value Dart set.
 */
public class v0_2 {
    public final h_2 a;

    public v0_2(h_2 registrar) {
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

    /** The client of API 24 and later. */
    public static class b_2 extends WebViewClient {
        public final v0_2 a;
        public boolean b;

        public b_2(v0_2 api) {
            this.a = api;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return b;
        }
    }
}
