package app.plotline.survey;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import app.journey.StoryAsset;

/**
 * Loads a text style's font (StoryAsset: family and url): downloaded once into the cache folder,
 * then handed to the callback on the main thread. A font that can't be had is not reported.
 */
public final class FontDownloader {
    public interface Callback {
        void onLoaded(Typeface typeface);
    }

    public static void load(Context context, StoryAsset font, Callback callback) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                File dir = new File(context.getCacheDir(), "fonts");
                dir.mkdirs();
                File file = new File(dir, font.fontFamily.replaceAll("[^A-Za-z0-9._-]", "_"));
                if (!file.exists() || file.length() == 0) {
                    try (InputStream in = new URL(font.url).openStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            out.write(buffer, 0, n);
                        }
                    }
                }
                Typeface typeface = Typeface.createFromFile(file);
                main.post(() -> callback.onLoaded(typeface));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();
    }
}
