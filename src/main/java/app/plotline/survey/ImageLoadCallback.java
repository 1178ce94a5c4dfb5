package app.plotline.survey;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/** Glide's target for one preloaded image: keeps it in the holder, then moves the list on, loaded or not. */
public final class ImageLoadCallback extends CustomTarget<Drawable> {
    public final ImageCache holder;
    public final String url;
    public final StoryMediaHelper.OnDoneListener next;

    public ImageLoadCallback(ImageCache holder, String url, StoryMediaHelper.OnDoneListener next) {
        this.holder = holder;
        this.url = url;
        this.next = next;
    }

    @Override
    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
        holder.images.put(url, resource);
        next.onDone();
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        next.onDone();
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
    }
}
