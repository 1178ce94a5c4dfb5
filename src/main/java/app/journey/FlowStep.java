package app.journey;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One step of a journey: what shows (type and content tree), where (screen, element id, label,
 * path or condition), when (trigger events, delay) and its click, sound and vibration settings.
 */
public final class FlowStep {
    /** Step types drawn next to an element on screen. */
    public static final Set<String> POSITIONED_TYPES = new HashSet<>(Arrays.asList("TOOLTIP", "SPOTLIGHT", "BANNER", "COACHMARK", "BADGE"));
    /** Step types that look up their target on the current screen before they show. */
    public static final Set<String> SCREEN_STEP_TYPES = POSITIONED_TYPES;

    /** Where a positioned video sits on screen. */
    public static final class Alignment {
        public String horizontal = "END";
        public String vertical = "BOTTOM";
    }

    public String id = "";
    public String stepId = "";
    public String stepName = "";
    public String campaignId = "";
    public String variantId = "";
    public String type = "";
    public String title;
    public boolean enabled = true;
    public boolean active = true;
    public Integer delaySeconds = 0;
    public Integer dismissType = 0;
    public ArrayList triggerEvents = new ArrayList();
    public ArrayList events = new ArrayList();
    public String screenName = "";
    public String screen = "";
    public ArrayList screens;
    public String elementId = "";
    public String elementName = "";
    public String elementLabel = "";
    public JSONArray elementPath = new JSONArray();
    /** Every node of the step's content trees (root, then content), parents before children. */
    public ArrayList<FieldContext> elements = new ArrayList<>();
    public String targetId = "";
    public ArrayList targets = new ArrayList();
    public ElementCondition condition = new ElementCondition();
    public ElementCondition elementCondition = new ElementCondition();
    public boolean elementBound;
    public boolean checkPlacement;
    public boolean isAnchored;
    public boolean isModal;
    public boolean isOverride;
    /** The action of a tap on the step itself (a tooltip's or badge's body): none unless the step names one. */
    public ButtonStyle buttonAction = new ButtonStyle((JSONObject) null);
    public String rewardId = "";
    public String soundUrl = "";
    public boolean soundMuted;
    public boolean loopSound;
    public VibrationPattern vibration = new VibrationPattern();
    public Boolean needsDownload = Boolean.TRUE;
    public JSONObject config = new JSONObject();
    public Alignment alignment = new Alignment();
    public FieldContext root = new FieldContext();
    public FieldContext content = new FieldContext();
    public FieldContext fieldContext = new FieldContext();
    public FieldContext media;
    /** Tooltip placement and look (TooltipRenderer): side of the target, dimming colour, radii, padding. */
    public String position = "";
    public String borderColor = "";
    public float borderRadiusTop;
    public float borderRadiusBottom;
    public float paddingStart;
    public float paddingEnd;

    public FlowStep() {
    }

    public FlowStep(JSONObject json) {
        this.id = json.optString("stepId", json.optString("id", ""));
        this.stepId = this.id;
        this.stepName = json.optString("stepName", this.id);
        // The step's own id under the name its close controls report it by (ClickActionHandler
        // takes results for the step now showing only).
        this.campaignId = this.id;
        this.variantId = json.optString("variantId", "");
        this.type = json.optString("type", "");
        // The step's id under the name its web pages' bridge reports it by (ContentWebView).
        this.title = this.id;
        this.enabled = json.optBoolean("enabled", true);
        this.active = json.optBoolean("active", true);
        this.delaySeconds = json.optInt("delay", 0);
        this.dismissType = json.optInt("dismissType", 0);
        this.triggerEvents = strings(json.optJSONArray("triggerEvents"));
        this.events = this.triggerEvents;
        this.screenName = json.optString("screenName", "");
        this.screen = this.screenName;
        if (json.has("screens")) this.screens = strings(json.optJSONArray("screens"));
        this.elementId = json.optString("elementId", "");
        this.elementName = this.elementId;
        this.targetId = this.elementId;
        this.elementLabel = json.optString("elementLabel", "");
        if (json.optJSONArray("elementPath") != null) this.elementPath = json.optJSONArray("elementPath");
        this.targets = strings(json.optJSONArray("targets"));
        this.condition = new ElementCondition(json.optJSONObject("condition"));
        this.elementCondition = new ElementCondition(json.optJSONObject("elementCondition"));
        this.elementBound = json.optBoolean("elementBound", false);
        this.checkPlacement = json.optBoolean("checkPlacement", false);
        this.isAnchored = json.optBoolean("isAnchored", false);
        this.isModal = json.optBoolean("isModal", false);
        this.isOverride = json.optBoolean("isOverride", false);
        if (json.optJSONObject("buttonAction") != null) this.buttonAction = new ButtonStyle(json.optJSONObject("buttonAction"));
        this.rewardId = json.optString("rewardId", "");
        this.soundUrl = json.optString("soundUrl", "");
        this.soundMuted = json.optBoolean("soundMuted", false);
        this.loopSound = json.optBoolean("loopSound", false);
        if (json.optJSONObject("vibration") != null) this.vibration = new VibrationPattern(json.optJSONObject("vibration"));
        if (json.optJSONObject("config") != null) this.config = json.optJSONObject("config");
        JSONObject align = json.optJSONObject("alignment");
        if (align != null) {
            this.alignment.horizontal = align.optString("horizontal", "END");
            this.alignment.vertical = align.optString("vertical", "BOTTOM");
        }
        this.root = new FieldContext(json.optJSONObject("root"));
        this.content = new FieldContext(json.optJSONObject("content"));
        this.fieldContext = this.content;
        flatten(this.root, this.elements);
        flatten(this.content, this.elements);
        this.position = json.optString("position", "");
        this.borderColor = json.optString("borderColor", "");
        this.borderRadiusTop = (float) json.optDouble("borderRadiusTop", 0);
        this.borderRadiusBottom = (float) json.optDouble("borderRadiusBottom", 0);
        this.paddingStart = (float) json.optDouble("paddingStart", 0);
        this.paddingEnd = (float) json.optDouble("paddingEnd", 0);
        if (json.optJSONObject("media") != null) this.media = new FieldContext(json.optJSONObject("media"));
    }

    static void flatten(FieldContext node, ArrayList<FieldContext> out) {
        out.add(node);
        for (FieldContext child : node.children) flatten(child, out);
    }

    static ArrayList strings(JSONArray array) {
        ArrayList list = new ArrayList();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) list.add(array.optString(i));
        }
        return list;
    }
}
