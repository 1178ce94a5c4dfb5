package app.story;

import androidx.annotation.NonNull;

import java.util.ArrayList;

import app.journey.Slide;
import app.journey.Story;
import app.journey.WidgetStyle;
import app.pager.StateAdapter;

/**
 * Pager adapter with one page per slide. slides must be non-null because getItemCount reads its
 * size directly.
 */
public final class SlidePagerAdapter extends StateAdapter {

    public final ArrayList<Slide> slides;
    public final StoryDialog viewer;
    public final WidgetStyle session;
    /**
     * The story is kept so that per-slide callbacks can tag events with its id.
     */
    public final Story analytics;

    public SlidePagerAdapter(@NonNull androidx.fragment.app.FragmentActivity fragmentActivity, ArrayList<Slide> storyList, WidgetStyle journey, StoryDialog viewer, Story story) {
        super(fragmentActivity);
        this.slides = storyList;
        this.viewer = viewer;
        this.session = journey;
        this.analytics = story;
    }

    @Override
    public int getItemCount() {
        return slides.size();
    }
}
