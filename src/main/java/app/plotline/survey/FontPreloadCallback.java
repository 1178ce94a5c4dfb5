/*
 * Loads fonts one after another: once a font has loaded, its asset leaves the shared list and
 * StoryMediaHelper.preloadFonts runs again on the remaining assets.
 */
package app.plotline.survey;

import android.content.Context;
import android.graphics.Typeface;

import java.util.ArrayList;

import app.journey.StoryAsset;

/** After one font of StoryMediaHelper.preloadFonts: drops it and loads the next. */
public final class FontPreloadCallback implements FontDownloader.Callback {
    public final ArrayList<StoryAsset> assets;
    public final StoryAsset asset;
    public final Context context;
    public final StoryMediaHelper.OnDoneListener listener;

    public FontPreloadCallback(ArrayList<StoryAsset> assets, StoryAsset asset, Context context, StoryMediaHelper.OnDoneListener listener) {
        this.assets = assets;
        this.asset = asset;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onLoaded(Typeface typeface) {
        // The list is shared with the caller and shrinks in place; only the first equal entry is
        // dropped, and the loaded typeface is not kept here.
        assets.remove(asset);
        StoryMediaHelper.preloadFonts(listener, context, assets);
    }
}
