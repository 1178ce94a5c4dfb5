/*
 * Gives ViewPager2 one page per slide of a story. The page count is the size of the slide list.
 * Each page is a new StorySlideFragment that gets the shared dialog and style, plus a watch
 * callback bound to its position.
 */
package app.story;

import androidx.annotation.NonNull;

import java.util.ArrayList;

import app.journey.Slide;
import app.journey.Story;
import app.journey.WidgetStyle;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

public final class SlidePagerAdapter extends FragmentStateAdapter {

    /**
     * The list is kept by reference, not copied; pages and their watch callbacks look slides up in
     * it by position.
     */
    public final ArrayList<Slide> slides;
    public final StoryDialog viewer;
    public final WidgetStyle style;
    public final Story story;

    public SlidePagerAdapter(@NonNull androidx.fragment.app.FragmentActivity fragmentActivity, ArrayList<Slide> slides, WidgetStyle style, StoryDialog viewer, Story story) {
        super(fragmentActivity);
        this.slides = slides;
        this.viewer = viewer;
        this.style = style;
        this.story = story;
    }

    /**
     * A page for the slide: its url, type (IMAGE or VIDEO) and background colour as arguments; its
     * video's watch milestones are reported for this slide.
     */
    @NonNull
    @Override
    public Fragment createFragment(int position) {
        Slide slide = slides.get(position);
        StorySlideFragment fragment = new StorySlideFragment();
        fragment.dialog = viewer;
        fragment.storyData = style;
        // The callback keeps this adapter and the position, so a watch event names the slide at
        // that position when it fires.
        fragment.videoListener = new VideoWatchedCallback(this, position);
        // Only the slide's strings travel in the bundle; the dialog, the style and the listener
        // are plain fields set above.
        android.os.Bundle arguments = new android.os.Bundle();
        arguments.putString("story_url", slide.url);
        arguments.putString("slide_type", slide.type);
        arguments.putString("slide_background_color", slide.bgColor);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public int getItemCount() {
        // One page per slide; an empty list gives no pages.
        return slides.size();
    }
}
