package emojicompat;

import android.content.Context;

import androidx.core.provider.FontRequest;
import androidx.core.provider.FontsContractCompat;
import androidx.emoji2.text.MetadataRepo;

/**
 * Loads the emoji font through a downloadable-font request (EmojiCompat's font-request loader);
 * MultiTaskRunnable kind 7 is the load itself. a is the context, d both the lock and the font
 * fetch, h the callback (b when loaded, a on failure), b() the clean-up after a load.
 */
public class FontRequestLoader {
    public interface Callback {
        void b(MetadataRepo repo);

        void a(Throwable throwable);
    }

    public final Context a;
    public final FontRequest request;
    public final Object d = new Object();
    public Callback h;

    public FontRequestLoader(Context a, FontRequest request, Callback callback) {
        this.a = a;
        this.request = request;
        this.h = callback;
    }

    /** The font that the provider gives for the request. */
    public FontsContractCompat.FontInfo d() throws Exception {
        FontsContractCompat.FontFamilyResult result = FontsContractCompat.fetchFonts(a, null, request);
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
    public void b() {
        synchronized (d) {
            h = null;
        }
    }
}
