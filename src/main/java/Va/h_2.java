package Va;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MessageCodec;

import webview.InstanceManager;
import webview.ProxyRegistrar;

/**
 * webview_flutter's pigeon proxy-API registrar (the plugin's StoryPresets) under the names the
 * dispatch and story classes use: the messenger of its channels (a), the instance manager that
 * pairs Dart's identifiers with the native objects (b), and the channels' codec (a()), which sends
 * a native object as its identifier. Its payload is the app's FlutterAssetManager (Dart's
 * FlutterAssetManager.instance).
 */
public abstract class h_2 extends ProxyRegistrar {
    public final BinaryMessenger a;
    public final InstanceManager b;

    protected h_2(BinaryMessenger messenger, s_2 assetManager) {
        super(messenger, assetManager);
        this.a = messenger;
        this.b = getInstanceManager();
    }

    public MessageCodec<Object> a() {
        return codec;
    }
}
