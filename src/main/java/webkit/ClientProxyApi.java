package webkit;

/**
 * The webview plugin's WebViewClient proxy API (Va.v0_2, a webview.WebViewClientBridge) as its
 * pigeon host handler names it; Client is the WebViewClient that Dart creates
 * (pigeon.dispatch.PigeonDispatcher kind 12), the client of API 24 and later.
 */
public class ClientProxyApi extends Va.v0_2 {
    public ClientProxyApi(Va.h_2 registrar) {
        super(registrar);
    }

    public static final class Client extends Va.v0_2.b_2 {
        public Client(ClientProxyApi api) {
            super(api);
        }
    }
}
