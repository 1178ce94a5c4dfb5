package Va;

import webview.ChromeClientApi;

/**
 * webview_flutter's WebChromeClient API (its host call is app/story/DispatchingCallback 13), which
 * sends the clients' events to Dart (webview.ChromeClientApi).
 */
public class l0_2 extends ChromeClientApi {
    public final h_2 a;

    public l0_2(h_2 registrar) {
        super(registrar);
        this.a = registrar;
    }

    /** The chrome client; f is what onShowFileChooser answers at once (its file chooser goes to Dart). */
    public static class b_2 extends ChromeClientApi.ChromeClientImpl {
        public final l0_2 a;
        public boolean f;

        public b_2(l0_2 api) {
            super(api);
            this.a = api;
        }
    }
}
