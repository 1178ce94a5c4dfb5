/*
 * Describes how a story widget is drawn: border images and colors for seen and unseen stories,
 * thumbnail shape and size, loader, padding and title text styles. It also covers background image
 * size, the favourite icon and an optional header. The JSON constructor overrides each default
 * when its key is present, and the no-argument constructor keeps every default. One catch covers
 * the whole parse, so a failing key leaves it and the keys after it at their defaults.
 */
package app.journey;

import org.json.JSONArray;
import org.json.JSONObject;

public final class WidgetStyle {
    public String unseenBorderUrl = "";
    public String unseenBorderColor = "";
    public Boolean unseenBorderThroughImageUrl = true;
    public String seenBorderUrl = "";
    public String seenBorderColor = "";
    public String thumbnailType = "THUMBNAIL_TYPE_CIRCLE";
    public String loadingLottie = "https://cdn.example/media/loading.lottie";
    public String closeButtonUrl = "";
    /**
     * Holds four values, which the parsing loop fills from the start of the payload array.
     */
    public float[] padding = new float[4];
    /**
     * These defaults come from the empty TextStyle constructor, so their parsed flag stays false
     * until a payload style replaces them.
     */
    public TextStyle storyTitleStyle = new TextStyle();
    public TextStyle slideTitleStyle = new TextStyle();
    public float thumbnailSize = 54;
    public float borderSize = 61;

    public float borderThickness = 4;
    public float interStorySpacing = 16;
    public float backgroundImageHeight = 240;
    public float backgroundImageWidth = 135;
    public float backgroundImageBorderRadius = 15;

    public String favouriteIconUrl = "";
    public int favouriteIconSize = 22;

    public int loaderSize = 120;
    public FieldContext widgetHeader;
    public WidgetStyle(JSONObject payload) {
        try {
            if (payload.has("unseenBorderUrl")) {
                this.unseenBorderUrl = payload.getString("unseenBorderUrl");
            }
            if (payload.has("unseenBorderColor")) {
                this.unseenBorderColor = payload.getString("unseenBorderColor");
            }
            if (payload.has("unseenBorderThroughImageUrl")) {
                this.unseenBorderThroughImageUrl = payload.getBoolean("unseenBorderThroughImageUrl");
            }
            if (payload.has("seenBorderUrl")) {
                this.seenBorderUrl = payload.getString("seenBorderUrl");
            }
            if (payload.has("seenBorderColor")) {
                this.seenBorderColor = payload.getString("seenBorderColor");
            }
            if (payload.has("thumbnailType")) {
                this.thumbnailType = payload.getString("thumbnailType");
            }
            if (payload.has("closeButtonUrl")) {
                this.closeButtonUrl = payload.getString("closeButtonUrl");
            }
            if (payload.has("loadingLottie")) {
                this.loadingLottie = payload.getString("loadingLottie");
            }
            if (payload.has("loaderSize")) {
                // Read as a double and truncated, so 120.9 becomes 120.
                this.loaderSize = (int) payload.getDouble("loaderSize");
            }
            if (payload.has("padding")) {
                JSONArray paddingJson = payload.getJSONArray("padding");
                // A fresh zeroed array, so a payload with fewer than four values leaves the rest
                // at 0. More than four throws ArrayIndexOutOfBoundsException, which the catch
                // handles like a bad key.
                this.padding = new float[4];
                for (int i = 0; i < paddingJson.length(); i++) {
                    this.padding[i] = (float) paddingJson.getDouble(i);
                }
            }
            if (payload.has("storyTitleStyle")) {
                this.storyTitleStyle = new TextStyle(payload.getJSONObject("storyTitleStyle"));
            }
            if (payload.has("slideTitleStyle")) {
                this.slideTitleStyle = new TextStyle(payload.getJSONObject("slideTitleStyle"));
            }
            if (payload.has("thumbnailSize")) {
                this.thumbnailSize = (float) payload.getDouble("thumbnailSize");
            }
            if (payload.has("borderSize")) {
                this.borderSize = (float) payload.getDouble("borderSize");
            }
            if (payload.has("borderThickness")) {
                // optDouble returns NaN when the value is not numeric, so a bad borderThickness
                // becomes NaN instead of stopping the parse.
                this.borderThickness = (float) payload.optDouble("borderThickness");
            }
            if (payload.has("interStorySpacing")) {
                this.interStorySpacing = (float) payload.getDouble("interStorySpacing");
            }
            if (payload.has("backgroundImageHeight")) {
                this.backgroundImageHeight = (float) payload.getDouble("backgroundImageHeight");
            }
            if (payload.has("backgroundImageWidth")) {
                this.backgroundImageWidth = (float) payload.getDouble("backgroundImageWidth");
            }
            if (payload.has("backgroundImageBorderRadius")) {
                this.backgroundImageBorderRadius = (float) payload.getDouble("backgroundImageBorderRadius");
            }
            // These two reads never throw: a missing key yields "" and 22.
            this.favouriteIconUrl = payload.optString("favouriteIconUrl","");
            this.favouriteIconSize = payload.optInt("favouriteIconSize",22);

            // Stays null unless the payload has a widgetHeader key.
            if(payload.has("widgetHeader")) this.widgetHeader = new FieldContext(payload.optJSONObject("widgetHeader"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public WidgetStyle() {
    }
}
