package app.plotline.survey;

import android.content.Context;
import android.graphics.Typeface;

import java.util.ArrayList;

import app.journey.StoryAsset;

/** After one font of StoryMediaHelper.preloadImages: drops it and loads the next. */
public final class ImagePreloadCallback implements ImageLoader.Callback {
    public final ArrayList<StoryAsset> assets;
    public final StoryAsset asset;
    public final Context context;
    public final StoryMediaHelper.OnDoneListener listener;

    public ImagePreloadCallback(ArrayList<StoryAsset> assets, StoryAsset asset, Context context, StoryMediaHelper.OnDoneListener listener) {
        this.assets = assets;
        this.asset = asset;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onLoaded(Typeface typeface) {
        assets.remove(asset);
        StoryMediaHelper.preloadImages(listener, context, assets);
    }
}
