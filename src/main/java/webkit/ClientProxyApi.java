package webkit;

import io.flutter.plugins.webviewflutter.WebViewClientProxyApi;
import io.flutter.plugins.webviewflutter.AndroidWebkitLibraryPigeonProxyApiRegistrar;

/**
 * The webview plugin's WebViewClient proxy API (WebViewClientProxyApi, a webview.WebViewClientBridge) as its
 * pigeon host handler names it; Client is the WebViewClient that Dart creates
 * (pigeon.dispatch.PigeonDispatcher kind 12), the client of API 24 and later.
 */
public class ClientProxyApi extends WebViewClientProxyApi {
    public ClientProxyApi(AndroidWebkitLibraryPigeonProxyApiRegistrar registrar) {
        super(registrar);
    }

    public static final class Client extends WebViewClientProxyApi.WebViewClientImpl {
        public Client(ClientProxyApi api) {
            super(api);
        }
    }
}
