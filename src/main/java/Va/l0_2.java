package Va;

import android.webkit.WebChromeClient;

/** The webview plugin's WebChromeClient proxy API: a is its registrar. */
public class l0_2 {
    public final h_2 a;

    public l0_2(h_2 registrar) {
        this.a = registrar;
    }

    /** The WebChromeClient given to a WebView; f is the value Dart sets for it to answer the file chooser with. */
    public static class b_2 extends WebChromeClient {
        public final l0_2 a;
        public boolean f;

        public b_2(l0_2 api) {
            this.a = api;
        }
    }
}
