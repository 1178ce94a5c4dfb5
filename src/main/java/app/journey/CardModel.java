package app.journey;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One survey question card: its id, type (e.g. MCQ_SINGLE_CHOICE, RATING, TEXT_INPUT), title,
 * description, choices and rating options, button text and input placeholder, the rating range and
 * its end labels, plus what the card view keeps while it shows (the chosen option, media).
 */
public final class CardModel {
    public String id;
    public String type;
    public String title;
    public String description;
    public JSONArray options;
    public JSONArray ratingOptions;
    public String buttonText;
    public String placeholder;
    public int minValue;
    public int maxValue;
    public String lowLabel;
    public String highLabel;
    public boolean required;
    public boolean hideCloseButton;
    public String imageUrl = "";
    public float imageWidth;
    public String colorLow = "#E5484D";
    public String colorMid = "#F5A524";
    public String colorHigh = "#30A46C";
    public Integer firstChoice = -1;
    public Integer lastChoice = -1;
    public FieldContext media;
    public FieldContext overlay;
    /** The answer actions (action, effect, platform, target) that SurveyHandler applies. */
    public JSONArray actions = new JSONArray();

    public CardModel(String id, String type, String title, String description, JSONArray options,
                     JSONArray ratingOptions, String buttonText, String placeholder, int minValue,
                     int maxValue, String lowLabel, String highLabel) {
        this.id = id;
        this.type = type;
        this.title = title;
        this.description = description == null ? "" : description;
        this.options = options;
        this.ratingOptions = ratingOptions;
        this.buttonText = buttonText;
        this.placeholder = placeholder;
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.lowLabel = lowLabel;
        this.highLabel = highLabel;
    }

    /** A question of a study as the server sends it (/sdk/campaign/trigger, data.studies[].questions). */
    public static CardModel fromJson(JSONObject question) {
        CardModel card = new CardModel(question.optString("questionId"), question.optString("type"),
                question.optString("title"), question.optString("description"),
                question.optJSONArray("options") != null ? question.optJSONArray("options") : new JSONArray(),
                question.optJSONArray("ratingOptions") != null ? question.optJSONArray("ratingOptions") : new JSONArray(),
                question.optString("buttonText"), question.optString("placeholder"), question.optInt("minValue"),
                question.optInt("maxValue"), question.optString("lowLabel"), question.optString("highLabel"));
        card.required = question.optBoolean("required");
        card.hideCloseButton = question.optBoolean("hideCloseButton");
        card.colorLow = question.optString("colorLow", card.colorLow);
        card.colorMid = question.optString("colorMid", card.colorMid);
        card.colorHigh = question.optString("colorHigh", card.colorHigh);
        if (question.optJSONArray("actions") != null) card.actions = question.optJSONArray("actions");
        return card;
    }
}
