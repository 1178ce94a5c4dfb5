/*
 * Parses one story from JSON: its id, thumbnail, title, optional background image, user filters,
 * slides and favourite flag. It keeps the original JSON so toString can return it.
 */
package app.journey;

import androidx.annotation.NonNull;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class Story {
    public String storyId;
    public String thumbnailImg;
    public String backgroundImg = "";
    public String storyTitle = "";
    public ArrayList userFilters = new ArrayList();
    public ArrayList slides = new ArrayList();

    public JSONObject json = new JSONObject();

    public boolean isFavourite = false;

    public Story (JSONObject json) {
        // The payload is stored first, so toString returns it even when a required key below is
        // missing and parsing stops early, leaving later fields at their defaults.
        try {this.json = json;
            this.storyId = json.getString("storyId");
            this.thumbnailImg = json.getString("thumbnailImg");
            this.storyTitle = json.getString("storyTitle");
            this.backgroundImg = json.optString("backgroundImg","");
            this.userFilters = UserFilter.parseFilters(json.getJSONArray("userFilters"));
            JSONArray data_array = json.getJSONArray("slidesData");
            ArrayList<Slide> slidesList = new ArrayList<Slide>();

            for (int i = 0; i < data_array.length(); i++) {
                // A slide that fails to parse is logged and dropped, so the remaining slides still
                // load in their original order.
                try {
                    Slide slidetoAdd = new Slide(data_array.getJSONObject(i));
                    slidesList.add(slidetoAdd);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            this.slides = slidesList;
            this.isFavourite = json.optBoolean("isFavourite", false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    @Override
    @NonNull
    public final String toString() {
        return this.json.toString();
    }
}
