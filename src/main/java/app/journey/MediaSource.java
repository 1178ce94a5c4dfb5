package app.journey;

import org.json.JSONObject;

/**
 * A media element's source: its url, its size (measured after download: width, height, failed),
 * the size asked for in dp, the aspect ratio and, for a banner icon, the icon's url, size,
 * margins and alignment.
 */
public final class MediaSource {
    public String url = "";
    public boolean enabled;
    public int width;
    public int height;
    public Boolean failed = Boolean.FALSE;
    public float widthDp;
    public int aspectWidth;
    public int aspectHeight;
    public String closeIconUrl = "";
    public float iconSize = 24;
    /** PIP icons: the collapse icon's size, the icons' margin, the expand and collapse icon URLs. */
    public float secondaryIconSize = 24;
    public float iconMargin = 8;
    public String primaryIconUrl = "";
    public String secondaryIconUrl = "";
    public float[] margins = new float[4];
    public String alignment = "START";
    /** A video's playback: its overlay shown (non-PIP steps), played in a loop, started muted. */
    public boolean showOverlay;
    public boolean loop;
    public boolean muted;

    public MediaSource() {
    }

    public MediaSource(JSONObject json) {
        if (json == null) return;
        this.url = json.optString("url", "");
        this.enabled = json.optBoolean("enabled", !this.url.isEmpty());
        this.widthDp = (float) json.optDouble("width", 0);
        this.aspectWidth = json.optInt("aspectWidth", 0);
        this.aspectHeight = json.optInt("aspectHeight", 0);
        this.closeIconUrl = json.optString("iconUrl", "");
        this.iconSize = (float) json.optDouble("iconSize", 24);
        this.margins = FieldContext.floats(json.optJSONArray("margins"), 4);
        this.alignment = json.optString("alignment", "START");
        this.showOverlay = json.optBoolean("showOverlay", false);
        this.loop = json.optBoolean("loop", false);
        this.muted = json.optBoolean("muted", false);
    }

    /** An http(s) address, as opposed to a local path. */
    public static boolean isUrl(String path) {
        return path != null && (path.startsWith("http://") || path.startsWith("https://"));
    }

    /** An HLS or DASH stream, played through the streaming source rather than downloaded. */
    public static boolean isStreamingUrl(String url) {
        if (url == null) return false;
        String path = url.split("\\?")[0].toLowerCase();
        return path.endsWith(".m3u8") || path.endsWith(".mpd");
    }
}
