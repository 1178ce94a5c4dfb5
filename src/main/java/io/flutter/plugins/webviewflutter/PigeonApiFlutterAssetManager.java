package io.flutter.plugins.webviewflutter;

/** webview_flutter's FlutterAssetManager API (its host call is app/story/DispatchingCallback 11). */
public class PigeonApiFlutterAssetManager {
    public final AndroidWebkitLibraryPigeonProxyApiRegistrar pigeonRegistrar;

    public PigeonApiFlutterAssetManager(AndroidWebkitLibraryPigeonProxyApiRegistrar registrar) {
        this.pigeonRegistrar = registrar;
    }
}
