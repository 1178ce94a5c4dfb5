package app.data;

/** The slide of a story last seen, stored in the storyview table (the row's storyId and slide index). */
public final class SlideView {
    public String storyId;
    public Integer slideIndex;
}
