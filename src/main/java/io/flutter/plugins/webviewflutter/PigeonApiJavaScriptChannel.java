package io.flutter.plugins.webviewflutter;

/** webview_flutter's JavaScriptChannel API (its constructor call is app/story/DispatchingCallback 12). */
public class PigeonApiJavaScriptChannel {
    public final AndroidWebkitLibraryPigeonProxyApiRegistrar pigeonRegistrar;

    public PigeonApiJavaScriptChannel(AndroidWebkitLibraryPigeonProxyApiRegistrar registrar) {
        this.pigeonRegistrar = registrar;
    }
}
