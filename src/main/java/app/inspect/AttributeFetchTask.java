/*
 * Loads stored attributes for a list of ids, and the properties of the named events, off the main
 * thread, then hands both to a callback on the main thread. doInBackground fills the attributes
 * list and the eventAttributes map. AsyncTask runs onPostExecute only after doInBackground
 * returns, so it reads finished results. A failure in either query is printed, and that result
 * keeps whatever it held when the exception was thrown.
 */
package app.inspect;

import app.logging.DebugLog;

import android.os.AsyncTask;

import app.campaign.PlotlineSdk;
import app.data.EventRecord;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import org.json.JSONObject;

import so.plotline.insights.Database.UserDatabase;

public final class AttributeFetchTask extends AsyncTask<Void, Void, Void> {
    public final ArrayList ids;
    public final HashMap<String, Set<String>> eventAttributeKeys;
    public final AttributesCallback callback;
    public ArrayList attributes = new ArrayList();
    public final HashMap<String, HashMap<String, String>> eventAttributes = new HashMap<>();

    public AttributeFetchTask(ArrayList ids, HashMap<String, Set<String>> eventAttributeKeys, AttributesCallback callback) {
        this.ids = ids;
        this.eventAttributeKeys = eventAttributeKeys;
        this.callback = callback;
    }

    @Override
    public final Void doInBackground(Void... voids) {
        UserDatabase userDatabase = PlotlineSdk.getInstance().database;
        // A null or empty id list skips the query, so attributes stays the empty list set at field
        // initialisation.
        if (ids != null && ids.size() > 0) {
            try {
                this.attributes = userDatabase.attributeDao().getAttributes(ids);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (eventAttributeKeys != null) {
            try {
                // Only the event names (the keys of eventAttributeKeys) are queried; the attribute
                // key sets in the values are not read here.
                List<EventRecord> eventRecords = userDatabase.eventDao().getEvents(new ArrayList<>(eventAttributeKeys.keySet()));
                for (EventRecord eventRecord : eventRecords) {
                    // Each record gets a fresh map, so if two records share an event name the
                    // later record's properties replace the earlier ones.
                    eventAttributes.put(eventRecord.eventName, new HashMap<>());
                    JSONObject jsonObject = new JSONObject(eventRecord.eventProperties);
                    Iterator<String> keys = jsonObject.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        String value = jsonObject.getString(key);
                        // An exception on any property ends the whole loop in the catch below, so
                        // records after the failing one are not read.
                        Objects.requireNonNull(eventAttributes.get(eventRecord.eventName)).put(key, value);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public final void onPostExecute(Void result) {
        super.onPostExecute(result);
        DebugLog.log("Attributes Data Fetched: " + this.attributes.size());
        DebugLog.log("Event Attributes Data Fetched: " + this.eventAttributes.size());
        // With no callback, the results are only counted in the log.
        if (this.callback != null) this.callback.deliver(this.attributes, this.eventAttributes);
    }

    public interface AttributesCallback {
        void deliver(ArrayList attrs, HashMap<String, HashMap<String, String>> eventAttributes);
    }

}
