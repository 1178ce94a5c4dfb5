package app.journey;

import android.webkit.WebView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One node of a step's content tree (TEXT, IMAGE, LOTTIE, VIDEO, BUTTON, WEBVIEW, containers such
 * as GRID and CAROUSEL): its type, text or url, style, size, margins and padding (dp,
 * left/top/right/bottom), offsets from its anchor, media, button action and children.
 */
public final class FieldContext {
    public String type = "";
    public String elementType = "";
    public String text = "";
    public String url = "";
    public String content = "";
    public String alignment = "START";
    public String horizontalGravity = "END";
    public String verticalGravity = "BOTTOM";
    public boolean visible = true;
    public TextStyle style = new TextStyle();
    public Integer width = 0;
    public Integer height = 0;
    public int layoutWidth = -2;
    public int layoutHeight = -2;
    /** A bottom sheet's height in landscape, in dp. */
    public float landscapeHeight;
    public float[] margins = new float[4];
    public float[] padding = new float[4];
    public Integer offsetX = 0;
    public Integer offsetY = 0;
    public MediaSource media;
    /** The node's click action (a BUTTON's, or a PIP video's tap on its collapsed window). */
    public ButtonStyle button;
    public CloseConfig closeConfig;
    /** The node's background: colour, corner radius and image (bgColor, borderRadius, bgImage). */
    public TextStyle background = new TextStyle();
    /** A banner's icon (its url, size, margins and alignment). */
    public MediaSource closeButton = new MediaSource();
    public WebView webView;
    /** A web view node that takes touches, prefetched before its story shows. */
    public boolean interactive;
    /** The Lottie placeholder that a media node shows while its video loads. */
    public Placeholder step = new Placeholder();
    public ArrayList<FieldContext> children = new ArrayList<>();
    /** A GRID's columns and spacing, a CAROUSEL's dots and auto-scroll, and its page fade. */
    public GridConfig gridConfig = new GridConfig();
    public IndicatorStyle indicatorStyle = new IndicatorStyle();
    public FadeConfig fadeConfig = new FadeConfig();

    /** A placeholder animation: its url and its size in dp. */
    public static final class Placeholder {
        public String lottieUrl = "";
        public float lottieSize = 48;
    }

    public FieldContext() {
    }

    public FieldContext(JSONObject json) {
        if (json == null) return;
        this.type = json.optString("type", "");
        this.elementType = json.optString("elementType", this.type);
        this.text = json.optString("text", "");
        this.url = json.optString("url", "");
        this.content = json.optString("content", "");
        this.alignment = json.optString("alignment", "START");
        this.horizontalGravity = json.optString("horizontalGravity", "END");
        this.verticalGravity = json.optString("verticalGravity", "BOTTOM");
        this.visible = json.optBoolean("visible", true);
        if (json.optJSONObject("style") != null) this.style = new TextStyle(json.optJSONObject("style"));
        this.width = json.optInt("width", 0);
        this.height = json.optInt("height", 0);
        this.layoutWidth = json.optInt("layoutWidth", -2);
        this.layoutHeight = json.optInt("layoutHeight", -2);
        this.landscapeHeight = (float) json.optDouble("landscapeHeight", 0);
        this.margins = floats(json.optJSONArray("margins"), 4);
        this.padding = floats(json.optJSONArray("padding"), 4);
        this.offsetX = json.optInt("offsetX", 0);
        this.offsetY = json.optInt("offsetY", 0);
        if (json.optJSONObject("media") != null) this.media = new MediaSource(json.optJSONObject("media"));
        if (json.optJSONObject("button") != null) this.button = new ButtonStyle(json.optJSONObject("button"));
        if (json.optJSONObject("background") != null) this.background = new TextStyle(json.optJSONObject("background"));
        if (json.optJSONObject("closeButton") != null) this.closeButton = new MediaSource(json.optJSONObject("closeButton"));
        if (json.optJSONObject("closeConfig") != null) this.closeConfig = new CloseConfig(json.optJSONObject("closeConfig"));
        this.interactive = json.optBoolean("interactive", false);
        this.step.lottieUrl = json.optString("lottieUrl", "");
        this.step.lottieSize = (float) json.optDouble("lottieSize", 48);
        if (json.optJSONObject("gridConfig") != null) this.gridConfig = new GridConfig(json.optJSONObject("gridConfig"));
        if (json.optJSONObject("indicatorStyle") != null) this.indicatorStyle = new IndicatorStyle(json.optJSONObject("indicatorStyle"));
        JSONObject fade = json.optJSONObject("fadeConfig");
        if (fade != null) {
            this.fadeConfig.enabled = fade.optBoolean("enabled", true);
            this.fadeConfig.scale = (float) fade.optDouble("scale", 1);
        }
        JSONArray kids = json.optJSONArray("children");
        if (kids != null) {
            for (int i = 0; i < kids.length(); i++) {
                this.children.add(new FieldContext(kids.optJSONObject(i)));
            }
        }
    }

    /** The array's numbers, padded with zeros to at least size entries. */
    public static float[] floats(JSONArray array, int size) {
        int n = array == null ? 0 : array.length();
        float[] out = new float[Math.max(size, n)];
        for (int i = 0; i < n; i++) out[i] = (float) array.optDouble(i, 0);
        return out;
    }
}
