package app.handlers;

import android.content.Context;
import android.widget.ImageView;

/** A story video's controls: the volume icon and the context its drawables come from. */
public class StoryPresets {
    public final Context context;
    public final ImageView volumeIcon;

    public StoryPresets(Context context, ImageView volumeIcon) {
        this.context = context;
        this.volumeIcon = volumeIcon;
    }
}
