package io.flutter.plugins.webviewflutter;

/** webview_flutter's WebStorage API over the process's WebStorage. */
public class WebStorageProxyApi extends PigeonApiWebStorage {
    public WebStorageProxyApi(AndroidWebkitLibraryPigeonProxyApiRegistrar registrar) {
        super(registrar);
    }
}
