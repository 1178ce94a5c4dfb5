package Va;

import android.content.res.AssetManager;

import java.io.File;

/** webview_flutter's FlutterAssetManager: where the app's Flutter assets are in the APK's assets. */
public class s_2 {
    public final AssetManager b;

    public s_2(AssetManager assetManager) {
        this.b = assetManager;
    }

    /** getAssetFilePathByName: the asset's path under flutter_assets. */
    public String a(String name) {
        return "flutter_assets" + File.separator + name;
    }
}
