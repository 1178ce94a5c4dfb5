package io.flutter.plugins.webviewflutter;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MessageCodec;

import webview.InstanceManager;
import webview.ProxyRegistrar;

/**
 * webview_flutter's pigeon proxy-API registrar (the plugin's StoryPresets) under the names the
 * dispatch and story classes use: the messenger of its channels, the instance manager that
 * pairs Dart's identifiers with the native objects, and the channels' codec, which sends
 * a native object as its identifier. Its payload is the app's FlutterAssetManager (Dart's
 * FlutterAssetManager.instance).
 */
public abstract class AndroidWebkitLibraryPigeonProxyApiRegistrar extends ProxyRegistrar {
    public final BinaryMessenger binaryMessenger;
    public final InstanceManager pigeonInstanceManager;

    protected AndroidWebkitLibraryPigeonProxyApiRegistrar(BinaryMessenger messenger, FlutterAssetManager assetManager) {
        super(messenger, assetManager);
        this.binaryMessenger = messenger;
        this.pigeonInstanceManager = getInstanceManager();
    }

    public MessageCodec<Object> getPigeonCodec() {
        return codec;
    }
}
