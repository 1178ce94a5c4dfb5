package callbacks;

import android.content.Context;

/** A showStory request made before any story widget is loaded: the story and slide to open. */
public final class PendingStoryRequest {
    public final Context context;
    public final String storyId;
    public final String slideId;
    public final int kind;

    public PendingStoryRequest(Context context, String storyId, String slideId, int kind) {
        this.context = context;
        this.storyId = storyId;
        this.slideId = slideId;
        this.kind = kind;
    }
}
