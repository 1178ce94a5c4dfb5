/*
 * Describes text and background styling parsed from JSON, where each key overrides a default only
 * when present. parsed ends true only when every key was read without a JSONException. clone gives
 * a shallow copy.
 */
package app.journey;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class TextStyle implements Cloneable{
    public Boolean parsed = false;
    public String bgColor = "";
    public String bgImage = "";
    public String bgImageType = "IMAGE";
    public String bgImageFit = "CENTER_CROP";
    public Integer borderSize =0;
    public String borderColor = "";
    public Integer borderRadius =0;
    public Float fontSize = Float.valueOf(0);
    public String fontColor = "";
    public Float fontSpacing = 0.0f;
    public Integer fontWeight = 0;
    public ArrayList textDecorations = new ArrayList();
    public String fontFamily = "";

    public String fontUrl = "";
    public Boolean shouldAnimate = false;

    public Integer numberOfLines = 0;

    public TextStyle(JSONObject payload) {
        try {
            if (payload.has("bgColor")) {
                this.bgColor = payload.getString("bgColor");
            }
            if (payload.has("borderSize")) {
                this.borderSize = payload.getInt("borderSize");
            }
            if (payload.has("borderColor")) {
                this.borderColor = payload.getString("borderColor");
            }
            if (payload.has("borderRadius")) {
                this.borderRadius = payload.getInt("borderRadius");
            }
            if (payload.has("fontSize")) {
                this.fontSize = (float) payload.getDouble("fontSize");
            }
            if (payload.has("fontColor")) {
                this.fontColor = payload.getString("fontColor");
            }
            if (payload.has("fontSpacing")) {
                this.fontSpacing = (float) payload.getDouble("fontSpacing");
            }
            if (payload.has("fontWeight")) {
                this.fontWeight = payload.getInt("fontWeight");
            }
            if (payload.has("lineHeight")) {
                // The value is read but not stored, so a lineHeight that is not an integer still
                // throws and marks the style unparsed.
                payload.getInt("lineHeight");
            }
            if (payload.has("textDecoration")) {
                JSONArray textDecoration = payload.getJSONArray("textDecoration");
                // A fresh list replaces the default, so the decorations come only from the
                // payload.
                this.textDecorations = new ArrayList();
                for (int i = 0; i < textDecoration.length(); i++) {
                    this.textDecorations.add(textDecoration.getString(i));
                }
            }
            if (payload.has("fontFamily")) {
                this.fontFamily = payload.getString("fontFamily");
            }
            // Set before the last keys are read, but an exception from any of them resets it to
            // false in the catch below.
            this.parsed = true;
            if (payload.has("fontURL")) {
                this.fontUrl = payload.getString("fontURL");
            }
            // Explicit JSON nulls are skipped for these two keys, which keeps the defaults false
            // and 0.
            if (payload.has("shouldAnimate") && !payload.isNull("shouldAnimate")) {
                this.shouldAnimate = payload.getBoolean("shouldAnimate");
            }
            if (payload.has("numberOfLines") && !payload.isNull("numberOfLines")) {
                this.numberOfLines = payload.getInt( "numberOfLines");
            }
            if (payload.has("bgImage")) {
                String bgImageUrl = payload.optString("bgImage", "");
                this.bgImage = bgImageUrl;
                this.bgImageFit = payload.optString("bgImageFit", "CENTER_CROP");
                // The type comes from the URL suffix: "intro.lottie" or "intro.json" gives LOTTIE,
                // while "intro.png" gives IMAGE. A missing bgImageFit falls back to CENTER_CROP
                // whenever bgImage is present.
                if(bgImageUrl != null && (bgImageUrl.endsWith(".lottie") || bgImageUrl.endsWith(".json"))) this.bgImageType ="LOTTIE";
                else this.bgImageType ="IMAGE";
            }
        } catch (JSONException e) {
            this.parsed = false;
            e.printStackTrace();
        }
    }

    public TextStyle() {
    }
    @Override
    public final TextStyle clone() {
        try {
            return (TextStyle) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return new TextStyle();
        }
    }
    /**
     * Returns "" in place of a null bgImage.
     */
    public final String getBgImage() {
        String str = "";
        return this.bgImage == null ? str : this.bgImage;
    }
}
