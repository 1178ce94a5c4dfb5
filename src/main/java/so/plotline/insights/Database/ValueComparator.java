/*
 * doInBackground tests each campaign's userFilters with matches. That method gathers the attribute
 * keys and event names the filters mention, loads just those rows from the SDK database, and
 * evaluates the filters at the current time. Each ATTRIBUTE or EVENT filter becomes a true or
 * false marker through meets, while OPERATOR filters stay in place for ListReducer to combine.
 * onPostExecute then hands the eligible campaigns and all campaigns to callback on the main
 * thread.
 */
package so.plotline.insights.Database;

import android.app.Activity;
import android.os.AsyncTask;

import app.campaign.CampaignTrigger;
import app.campaign.PlotlineSdk;
import app.data.EventRecord;
import app.data.UserAttribute;
import app.data.WidgetChangeListener;
import app.filters.ListReducer;
import app.inspect.CompositeEventMatcher;
import app.inspect.DecisionFlowManager;
import app.journey.Campaign;
import app.journey.UserFilter;
import app.logging.DebugLog;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The eligibility engine. As a task it keeps the campaigns whose user filters the stored user
 * data meets and reports them to its callback (onDataChanged(eligible, all)). A filter is an
 * ATTRIBUTE (the stored attribute's value), an EVENT (how often the event was tracked, within
 * timerange ms when given, after the last refevent when given) or an OPERATOR (AND / OR) joining
 * the outcomes before and after it; relations are those of CompositeEventMatcher. Built with
 * kind 5 and a DecisionFlowManager it is that manager's callback: eligible decision flows leave
 * the manager and show.
 */
public final class ValueComparator extends AsyncTask<Void, Void, ArrayList<Campaign>> implements WidgetChangeListener {
    public static final Gson gson = new Gson();
    /**
     * Element type for reading an event record's timestamps JSON, whose entries countEvents
     * compares in milliseconds with the window start.
     */
    public static final Type timestampListType = new TypeToken<List<Long>>() { }.getType();

    /**
     * Only kind 5 makes onDataChanged act, and then target must be a DecisionFlowManager; the
     * no-argument constructor gives kind 0.
     */
    public final int kind;
    public final Object target;
    /**
     * Must be filled with Campaign objects before execute, because doInBackground casts each
     * element.
     */
    public ArrayList campaigns = new ArrayList();
    public WidgetChangeListener callback;

    public ValueComparator() {
        this(0, null);
    }

    public ValueComparator(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /** Numbers compare by value, anything else as text: "9" < "10", "b" > "a". */
    public static int compare(String left, String right) {
        // Both sides must parse as doubles for numeric order; otherwise both compare as text.
        // compare("9", "10") is negative through Double.compare, while compare("9", "1x") is
        // positive because '9' follows '1'.
        try {
            return Double.compare(Double.parseDouble(left), Double.parseDouble(right));
        } catch (NumberFormatException e) {
            return left.compareTo(right);
        }
    }

    /** Whether the stored user data meets the filters; no filters always match. */
    public static boolean matches(ArrayList filters) {
        if (filters == null || filters.isEmpty()) return true;
        // Only referenced keys are queried, including each EVENT's refEvent so countEvents can
        // find its lastSeen; the sets drop duplicate keys.
        HashSet<String> attributeKeys = new HashSet<>();
        HashSet<String> eventNames = new HashSet<>();
        for (Object item : filters) {
            UserFilter filter = (UserFilter) item;
            if ("ATTRIBUTE".equals(filter.type) && filter.key != null) attributeKeys.add(filter.key);
            if ("EVENT".equals(filter.type) && filter.key != null) {
                eventNames.add(filter.key);
                if (filter.refEvent != null) eventNames.add(filter.refEvent);
            }
        }
        HashMap<String, String> attributes = new HashMap<>();
        HashMap<String, EventRecord> events = new HashMap<>();
        // Without a database, or when a query throws, the maps stay empty or partly filled and
        // evaluation still runs: an unloaded attribute reaches meets as null and an unloaded event
        // counts as zero.
        UserDatabase database = PlotlineSdk.getInstance().database;
        if (database != null) {
            try {
                if (!attributeKeys.isEmpty()) {
                    for (UserAttribute attribute : database.attributeDao().getAttributes(new ArrayList<>(attributeKeys))) {
                        attributes.put(attribute.key, attribute.value);
                    }
                }
                if (!eventNames.isEmpty()) {
                    // A later record with the same eventName replaces an earlier one.
                    for (EventRecord record : database.eventDao().getEvents(new ArrayList<>(eventNames))) {
                        events.put(record.eventName, record);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return matches(filters, attributes, events, System.currentTimeMillis());
    }

    /** The filters evaluated against the given attribute values and event records at time now. */
    public static boolean matches(ArrayList filters, HashMap<String, String> attributes, HashMap<String, EventRecord> events, long now) {
        // The list keeps the original order so ListReducer sees operators between outcomes: [EVENT
        // a, OPERATOR AND, ATTRIBUTE b] becomes [true-or-false, AND, true-or-false]. Filters of
        // any other type are dropped.
        ArrayList<UserFilter> evaluated = new ArrayList<>();
        for (Object item : filters) {
            UserFilter filter = (UserFilter) item;
            if ("OPERATOR".equals(filter.type)) {
                evaluated.add(filter);
                continue;
            }
            String actual = null;
            if ("ATTRIBUTE".equals(filter.type)) {
                actual = attributes.get(filter.key);
            } else if ("EVENT".equals(filter.type)) {
                // An EVENT filter's value is checked against its occurrence count as text, such as
                // "3".
                actual = String.valueOf(countEvents(filter, events, now));
            } else {
                continue;
            }
            evaluated.add(new UserFilter(String.valueOf(meets(filter, actual))));
        }
        return ListReducer.evaluate(evaluated);
    }

    /** Applies the filter's relation to the value through CompositeEventMatcher's rules. */
    static boolean meets(UserFilter filter, String actual) {
        // Builds a one-property COMPOSITE_CODE_EVENT condition and a one-key data object so
        // CompositeEventMatcher decides the relation. A missing relation becomes EXISTS, a null
        // actual leaves the key out of data, and any exception gives false.
        try {
            JSONObject property = new JSONObject().put("type", "PROPERTY").put("key", filter.key)
                    .put("relation", filter.relation != null ? filter.relation : "EXISTS");
            if (filter.value != null) property.put("value", filter.value);
            JSONObject condition = new JSONObject().put("type", "COMPOSITE_CODE_EVENT")
                    .put("propertyFilters", new JSONArray().put(property));
            JSONObject data = new JSONObject();
            if (actual != null) data.put(filter.key, actual);
            return CompositeEventMatcher.matches(condition, data);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Uses the stored total count when there is no window; otherwise it counts timestamps at or
     * after since, which is the later of now minus timeRange and the reference event's lastSeen.
     * Example: now 10000, timeRange 3000 and ref lastSeen 8000 give since 8000, so timestamps
     * [6000, 8000, 9500] count 2.
     */
    static int countEvents(UserFilter filter, HashMap<String, EventRecord> events, long now) {
        EventRecord record = events.get(filter.key);
        if (record == null) return 0;
        long since = filter.timeRange != null ? now - filter.timeRange : Long.MIN_VALUE;
        EventRecord ref = filter.refEvent != null ? events.get(filter.refEvent) : null;
        if (filter.refEvent != null) {
            // A set refEvent that was never seen makes the count zero, whatever the event's own
            // history.
            if (ref == null || ref.lastSeen == null) return 0;
            since = Math.max(since, ref.lastSeen);
        }
        // Long.MIN_VALUE marks no window; a record without timestamps also falls back to its total
        // count even when a window applies.
        if (since == Long.MIN_VALUE || record.timestamps == null) {
            return record.count != null ? record.count : 0;
        }
        List<Number> timestamps = gson.fromJson(record.timestamps, timestampListType);
        int count = 0;
        for (Number time : timestamps) {
            if (time.longValue() >= since) count++;
        }
        return count;
    }

    @Override
    protected ArrayList<Campaign> doInBackground(Void... voids) {
        ArrayList<Campaign> eligible = new ArrayList<>();
        for (Object item : campaigns) {
            Campaign campaign = (Campaign) item;
            if (matches(campaign.userFilters)) eligible.add(campaign);
        }
        return eligible;
    }

    @Override
    protected void onPostExecute(ArrayList<Campaign> eligible) {
        DebugLog.log("Eligible campaigns: " + eligible.size() + " of " + campaigns.size());
        if (callback != null) callback.onDataChanged(eligible, campaigns);
    }

    /**
     * Each eligible flow is removed from the manager first; showing them then needs a current
     * activity.
     */
    @Override
    public void onDataChanged(List<Campaign> eligible, List<Campaign> all) {
        if (kind != 5 || eligible.isEmpty()) return;
        DecisionFlowManager manager = (DecisionFlowManager) target;
        for (Campaign campaign : eligible) manager.removeDecisionFlow(campaign);
        Activity activity = PlotlineSdk.getInstance().getCurrentActivity();
        if (activity != null) CampaignTrigger.showCampaigns(new ArrayList<>(eligible), "", new HashSet<>(), null, activity, false);
    }
}
