package Va;

import io.flutter.plugin.common.BinaryMessenger;

/** webview_flutter's proxy-API registrar over the engine's messenger, holding the app's FlutterAssetManager. */
public class h0_2 extends h_2 {
    public h0_2(BinaryMessenger messenger, s_2 assetManager) {
        super(messenger, assetManager);
    }
}
