package io.flutter.plugins.webviewflutter;

/** webview_flutter's WebStorage API (its host call is app/story/DispatchingCallback 14). */
public abstract class PigeonApiWebStorage {
    public final AndroidWebkitLibraryPigeonProxyApiRegistrar pigeonRegistrar;

    protected PigeonApiWebStorage(AndroidWebkitLibraryPigeonProxyApiRegistrar registrar) {
        this.pigeonRegistrar = registrar;
    }
}
