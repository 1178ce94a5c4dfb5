package webkit;

import webview.StoryPresets;
import webview.WebViewClientBridge;

/**
 * The webview plugin's WebViewClient proxy API (WebViewClientBridge) as its pigeon host handler
 * names it; Client is the WebViewClient that Dart creates.
 */
public class ClientProxyApi extends WebViewClientBridge {
    public ClientProxyApi(StoryPresets registrar) {
        super(registrar);
    }

    public static final class Client extends WebViewClientBridge.CallbackHolder {
        public Client(ClientProxyApi api) {
            super(api);
        }
    }
}
