package co.belrabex.hypersnapsdk.helpers;

import java.util.List;

/** Saves a captured picture off the main thread. */
public final class SaveBitmapAsync {
    private SaveBitmapAsync() {}

    /** Told when the picture is saved: the path to crop, the full-screen captures kept, whether it was cancelled. */
    public interface SaveCallBack {
        void onImageSaved(String toCropPath, List tempFullScrCapturedBitMaps, boolean cancelled);
    }
}
