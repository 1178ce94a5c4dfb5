package app.journey;

import org.json.JSONObject;

/**
 * A view selector used instead of an element id: the view's fragment, name and type. A condition
 * without a name selects nothing.
 */
public final class ElementCondition {
    public String fragment = "";
    public String name = "";
    public String type = "";

    public ElementCondition(JSONObject json) {
        if (json == null) return;
        this.fragment = json.optString("fragment", "");
        this.name = json.optString("name", "");
        this.type = json.optString("type", "");
    }

    public ElementCondition() {
    }

    /** True when the condition names a view. */
    public static boolean isDefined(ElementCondition condition) {
        return condition != null && condition.name != null && !condition.name.isEmpty();
    }

    public static boolean isEmpty(ElementCondition condition) {
        return !isDefined(condition);
    }

    public static boolean isActive(ElementCondition condition) {
        return isDefined(condition);
    }

    public static boolean isConditional(ElementCondition condition) {
        return isDefined(condition);
    }

    public static boolean isSatisfied(ElementCondition condition) {
        return isDefined(condition);
    }

    public static boolean isBlocked(ElementCondition condition) {
        return isDefined(condition);
    }
}
