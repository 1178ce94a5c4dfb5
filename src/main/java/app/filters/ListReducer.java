package app.filters;

import app.journey.UserFilter;

import java.util.ArrayList;

/**
 * Folds a list of evaluated filters joined by OPERATOR filters ("AND" / "OR"), left to right:
 * [true, OR, false, AND, false] is ((true OR false) AND false) = false. Filters that are not
 * operators carry their outcome as "true"/"false" in value. Two outcomes with no operator between
 * them are joined by AND. An empty list is true.
 */
public final class ListReducer {

    public static Boolean evaluate(ArrayList<UserFilter> filters) {
        boolean result = true;
        String pending = "AND";
        for (UserFilter filter : filters) {
            if ("OPERATOR".equals(filter.type)) {
                pending = filter.operator;
                continue;
            }
            boolean value = Boolean.parseBoolean(filter.value);
            result = "OR".equalsIgnoreCase(pending) ? (result || value) : (result && value);
            pending = "AND";
        }
        return result;
    }
}
