package io.flutter.plugins.webviewflutter;

import io.flutter.plugin.common.BinaryMessenger;

/** webview_flutter's proxy-API registrar over the engine's messenger, holding the app's FlutterAssetManager. */
public class WebViewProxyApiRegistrar extends AndroidWebkitLibraryPigeonProxyApiRegistrar {
    public WebViewProxyApiRegistrar(BinaryMessenger messenger, FlutterAssetManager assetManager) {
        super(messenger, assetManager);
    }
}
