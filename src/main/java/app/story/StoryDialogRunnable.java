/*
 * Opens a story dialog on the given activity with a fresh, empty seen-position map and new
 * StoryPresets(0). The dialog starts from index, while the pager is then moved to position, which
 * is a separate value.
 */
package app.story;

import androidx.fragment.app.FragmentActivity;

import app.journey.WidgetStyle;

import java.util.ArrayList;
import java.util.HashMap;

public final class StoryDialogRunnable implements Runnable {
    public final FragmentActivity activity;
    public final ArrayList items;
    public final int index;
    public final WidgetStyle config;
    public final int position;

    public StoryDialogRunnable(FragmentActivity activity, ArrayList items, int index, WidgetStyle config, int position) {
        this.activity = activity;
        this.items = items;
        this.index = index;
        this.config = config;
        this.position = position;
    }

    @Override
    public final void run() {
        StoryDialog storyDialog = new StoryDialog(this.activity, this.items, this.index, this.config, new HashMap(), new StoryPresets(0));
        storyDialog.show();
        // Jumps without a scroll animation, after show and before the slide tracking, progress
        // bars and overlay are set up.
        storyDialog.pager.setCurrentItem(this.position, false);
        storyDialog.trackSlideView();
        storyDialog.buildProgressBars();
        storyDialog.showOverlay();
    }
}
