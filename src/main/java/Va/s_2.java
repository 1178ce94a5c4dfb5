package Va;

import android.content.res.AssetManager;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

/** The webview plugin's FlutterAssetManager: lists the app's assets under a path (a). */
public class s_2 {
    public final AssetManager assetManager;

    public s_2(AssetManager assetManager) {
        this.assetManager = assetManager;
    }

    public List<String> a(String path) throws IOException {
        String[] names = assetManager.list(path);
        return names == null ? Arrays.asList() : Arrays.asList(names);
    }
}
