/*
 * Decides whether event data satisfies the property filters of a COMPOSITE_CODE_EVENT condition.
 * Each PROPERTY filter becomes a new UserFilter whose value is the string "true" or "false".
 * OPERATOR filters are passed through unchanged, in their original order, and ListReducer.evaluate
 * combines the list. A condition of another type gives false and an empty filter list gives true.
 * An OPERATOR filter with no operator, or a PROPERTY filter with no relation, makes the whole
 * match false at once.
 */
package app.inspect;

import app.journey.UserFilter;

import app.filters.ListReducer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import so.plotline.insights.Database.ValueComparator;

public final class CompositeEventMatcher {
    // Evaluates the property filters of a composite code event against the event data
    public static Boolean matches(JSONObject condition, JSONObject eventData) throws JSONException {
        String eventType = condition.getString("type");
        // Any other condition type never matches, even if it has no filters.
        if (!eventType.equals("COMPOSITE_CODE_EVENT")) return false;
        JSONArray filtersJson = condition.getJSONArray("propertyFilters");
        ArrayList<UserFilter> filters = UserFilter.parseFilters(filtersJson);
        if (filters.size() == 0) {
            // No filters, so always return true
            return true;
        }
        ArrayList<UserFilter> evaluatedFilters = new ArrayList<>();
        for (UserFilter filter : filters ) {
            // Only PROPERTY filters use this object; it carries just the result in value, so
            // operators and results keep their source order in evaluatedFilters.
            UserFilter evaluatedFilter = new UserFilter((String) null);
            switch(filter.type) {
                case "OPERATOR":
                    if (filter.operator == null) {
                        return false;
                    }
                    evaluatedFilters.add(filter);
                    break;
                case "PROPERTY":
                    if (filter.relation == null) {
                        return false;
                    }
                    String filterKey = filter.key;
                    // A missing key leaves eventValue null. That makes EQUALS, NOT_EQUALS, EXISTS,
                    // the comparisons and REGEX_MATCH false. IS_NOT_ONE_OF and unknown relations
                    // are true.
                    String eventValue = null;
                    if (eventData.has(filterKey)) {
                        // Event values are read and compared as strings.
                        eventValue = eventData.getString(filterKey);
                    }
                    switch(filter.relation) {
                        case "EQUALS":
                            // Plain string equality: event "5" against filter "5.0" gives false,
                            // unlike the ordering relations, which go through ValueComparator. A
                            // null filter value gives false.
                            evaluatedFilter.value = String.valueOf(eventValue!=null && eventValue.equals(filter.value));
                            break;
                        case "NOT_EQUALS":
                            // When the key is present and the filter value is null, equals(null)
                            // is false, so NOT_EQUALS gives true.
                            evaluatedFilter.value = String.valueOf(eventValue!=null && !eventValue.equals(filter.value));
                            break;
                        case "CONTAINS":
                            evaluatedFilter.value = String.valueOf(eventValue!=null && filter.value!=null && eventValue.contains(filter.value));
                            break;
                        case "DOES_NOT_CONTAIN":
                            evaluatedFilter.value = String.valueOf(eventValue!=null && filter.value!=null && !eventValue.contains(filter.value));
                            break;
                        case "EXISTS":
                            evaluatedFilter.value = String.valueOf(eventValue!=null);
                            break;
                        case "IS_ONE_OF":
                            if (filter.value == null || eventValue == null) {
                                // This means user does not have key OR event data is not defined
                                evaluatedFilter.value = String.valueOf(false);
                            } else {
                                // Split on bare commas without trimming: filter "red,blue" matches
                                // event "blue", but "red, blue" gives " blue" and does not.
                                List<String> lst = Arrays.asList(filter.value.split(","));
                                evaluatedFilter.value = String.valueOf(filter.value!=null && lst.contains(eventValue));
                            }
                            break;
                        case "IS_NOT_ONE_OF":
                            if (filter.value == null || eventValue == null) {
                                // This means user does not have key OR event data is not defined
                                evaluatedFilter.value = String.valueOf(true);
                            } else {
                                List<String> lst = Arrays.asList(filter.value.split(","));
                                evaluatedFilter.value = String.valueOf(filter.value!=null && !lst.contains(eventValue));
                            }
                            break;
                        case "LESS_THAN":
                            // The sign of ValueComparator.compare(event, filter) decides this
                            // relation and the three below it.
                            evaluatedFilter.value = String.valueOf(eventValue!=null && filter.value!=null && ValueComparator.compare(eventValue, filter.value) < 0);
                            break;
                        case "LESS_THAN_OR_EQUALS":
                            evaluatedFilter.value = String.valueOf(eventValue!=null && filter.value!=null && ValueComparator.compare(eventValue, filter.value) <= 0);
                            break;
                        case "GREATER_THAN":
                            evaluatedFilter.value = String.valueOf(eventValue!=null && filter.value!=null && ValueComparator.compare(eventValue, filter.value) > 0);
                            break;
                        case "GREATER_THAN_OR_EQUALS":
                            evaluatedFilter.value = String.valueOf(eventValue!=null && filter.value!=null && ValueComparator.compare(eventValue, filter.value) >= 0);
                            break;
                        case "REGEX_MATCH":
                            if (filter.value == null || eventValue == null) {
                                evaluatedFilter.value = String.valueOf(false);
                            } else {
                                try {
                                    // The pattern is compiled on every call. matches() needs the
                                    // whole value to match, so "ab" fails on "xaby". An invalid
                                    // pattern is caught and gives false.
                                    Pattern pattern = Pattern.compile(filter.value);
                                    evaluatedFilter.value = String.valueOf(pattern.matcher(eventValue).matches());
                                } catch (Exception e) {
                                    evaluatedFilter.value = String.valueOf(false);
                                }
                            }
                            break;
                        default:
                            // An unrecognised relation counts as satisfied.
                            evaluatedFilter.value = String.valueOf(true);
                            break;
                    }
                    evaluatedFilters.add(evaluatedFilter);
                    break;
                default:
                    // Other filter types are ignored
                    break;
            }
        }
        return ListReducer.evaluate(evaluatedFilters);
    }
}
