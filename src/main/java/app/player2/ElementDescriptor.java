/*
 * Holds one element target: its screen, fragment, key and name, optional bounds and an optional
 * condition, plus visibility and overlap flags that start false. toKey joins the identity with
 * colons, and when the condition counts as conditional, the condition's fragment, name and type
 * take the element name's place.
 */
package app.player2;

import app.journey.ElementCondition;

import org.json.JSONArray;

public final class ElementDescriptor {

    public JSONArray bounds;
    /** Set when the element belongs to a flagged flow (FlowCampaign.flagged). */
    public boolean flagged;
    public String elementKey;
    public String elementName;
    public String fragmentId;
    public boolean overlapping;
    public String screenId;
    public ElementCondition viewSelector;

    public boolean visible;

    public ElementDescriptor(String screenId, String fragmentId, String elementKey, String elementName, JSONArray bounds, ElementCondition viewSelector) {
        this.visible = false;
        this.overlapping = false;
        this.screenId = screenId;
        this.fragmentId = fragmentId;
        this.elementKey = elementKey;
        this.elementName = elementName;
        this.bounds = bounds;
        this.viewSelector = viewSelector;
    }

    public ElementDescriptor() {
        this.visible = false;
        this.overlapping = false;
    }

    /**
     * Example: screen S, fragment F, key K and name N with a non-conditional selector give
     * S:F:K:N. A descriptor built with the no-argument constructor and never filled in joins null
     * values.
     */
    public final String toKey() {
        String str;
        ElementCondition elementCondition = this.viewSelector;
        if (ElementCondition.isConditional(elementCondition)) {
            str = this.screenId + ":" + this.fragmentId + ":" + this.elementKey + ":" + elementCondition.fragment + ":" + elementCondition.name + ":" + elementCondition.type;
        } else {
            str = this.screenId + ":" + this.fragmentId + ":" + this.elementKey + ":" + this.elementName;
        }
        return str;
    }
}
