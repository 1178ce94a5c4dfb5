package emojicompat;

import android.content.Context;

import androidx.core.provider.FontRequest;
import androidx.core.provider.FontsContractCompat;
import androidx.emoji2.text.MetadataRepo;

/**
 * Loads the emoji font through a downloadable-font request (EmojiCompat's font-request loader);
 * MultiTaskRunnable kind 7 is the load itself, which tells the callback once the font is loaded or
 * has failed, and then cleans up.
 */
public class FontRequestLoader {
    public interface Callback {
        void onLoaded(MetadataRepo repo);

        void onFailed(Throwable throwable);
    }

    public final Context context;
    public final FontRequest request;
    public final Object lock = new Object();
    public Callback callback;

    public FontRequestLoader(Context context, FontRequest request, Callback callback) {
        this.context = context;
        this.request = request;
        this.callback = callback;
    }

    /** The font that the provider gives for the request. */
    public FontsContractCompat.FontInfo retrieveFontInfo() throws Exception {
        FontsContractCompat.FontFamilyResult result = FontsContractCompat.fetchFonts(context, null, request);
        if (result.getStatusCode() != FontsContractCompat.FontFamilyResult.STATUS_OK) {
            throw new RuntimeException("fetchFonts failed (" + result.getStatusCode() + ")");
        }
        FontsContractCompat.FontInfo[] fonts = result.getFonts();
        if (fonts == null || fonts.length == 0) {
            throw new RuntimeException("fetchFonts failed (empty result)");
        }
        return fonts[0];
    }

    /** Ends the load: the callback is let go. */
    public void cleanUp() {
        synchronized (lock) {
            callback = null;
        }
    }
}
