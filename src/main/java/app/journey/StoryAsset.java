package app.journey;

/** A font that a text style downloads: its family and url. */
public final class StoryAsset {
    public String fontFamily;
    public String url;

    public StoryAsset(TextStyle style) {
        this.fontFamily = style != null ? style.fontFamily : "";
        this.url = style != null ? style.fontUrl : "";
    }

    public boolean isValid() {
        return url != null && !url.isEmpty() && fontFamily != null && !fontFamily.isEmpty();
    }
}
