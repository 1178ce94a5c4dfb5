package io.flutter.plugins.webviewflutter;

import android.content.res.AssetManager;

import java.io.File;

/** webview_flutter's FlutterAssetManager: where the app's Flutter assets are in the APK's assets. */
public class FlutterAssetManager {
    public final AssetManager assetManager;

    public FlutterAssetManager(AssetManager assetManager) {
        this.assetManager = assetManager;
    }

    /** The asset's path under flutter_assets. */
    public String getAssetFilePathByName(String name) {
        return "flutter_assets" + File.separator + name;
    }
}
