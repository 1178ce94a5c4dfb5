/*
 * Applies a batch of user attributes. The constructor first notifies pending attribute events, on
 * the calling thread, with the subset of the new attributes each one asks for. In the background,
 * when isOptedOut is false, the attributes are only merged into the in-memory userProperties. When
 * it is true, they are filled with device fields if empty, and new keys are registered with the
 * server if trackNewAttributes is set. Every key is then inserted or updated in the attribute
 * table, and finally either a single $identify event is sent or the attributes are uploaded
 * according to attributeUploadMode.
 */
package app.data;

import app.logging.DebugLog;

import app.plotline.SdkUtils;
import app.plotline.PushApi;
import app.plotline.PlotlineTracker;
import app.plotline.ServiceLocator;
import storage.AttributeDao;
import app.campaign.PlotlineSdk;
import device.DeviceInfo;
import app.inspect.ExecutorHolder;
import app.journey.AttributeUploadRunnable;
import app.plotline.survey.DrawableFactory;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import so.plotline.insights.Database.UserDatabase;

public final class UserAttributesTask extends AsyncTask<Void, Void, Void> {

    public final JSONObject attributes;

    public UserAttributesTask(JSONObject userAttributes)
    {
        // attributes is built with DrawableFactory.copyOf; the background step reads it and may
        // add device fields to it.
        attributes = DrawableFactory.copyOf(userAttributes);
        // Runs before execute, so listeners fire even if the task is never executed, and whatever
        // isOptedOut is.
        if (PlotlineSdk.getInstance().pendingAttributeEvents.size() != 0) {
            HashMap<String, String> properties = new HashMap<>();
            Iterator<String> pKeys = userAttributes.keys();
            while (pKeys.hasNext()) {
                String p = pKeys.next();
                try {
                    // Each value is kept as its string form; a key whose read throws is skipped.
                    properties.put(p, userAttributes.getString(p));
                } catch (JSONException ignored) {

                }
            }

            ArrayList<PendingEvent> pe = PlotlineSdk.getInstance().pendingAttributeEvents;
            for (int i = 0; i < pe.size(); i++) {
                PendingEvent pevent = pe.get(i);
                HashMap<String, String> tmp = new HashMap<>();
                // Example: pending keys [plan, city] and attributes {plan: pro, age: 30} give
                // {plan: pro}; the listener is only called when at least one key matched.
                for (int j = 0; j < pevent.keys.size(); j++) {
                    String key = pevent.keys.get(j);
                    if (properties.containsKey(key)) {
                        tmp.put(key, properties.get(key));
                    }
                }
                if (tmp.keySet().size() > 0) {
                    // Each listener call is guarded on its own, so one that throws does not stop
                    // the others.
                    try {
                        pevent.listener.onEvent(tmp);
                    }catch (Exception e1){
                        e1.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public final Void doInBackground(Void[] aVoid) {
        if(!PlotlineSdk.getInstance().isOptedOut) {
            JSONObject jsonObject = PlotlineSdk.getInstance().userProperties;
            try {
                Iterator<String> keys = attributes.keys();
                while(keys.hasNext()) {
                    String key = keys.next();
                    // An existing key in userProperties is overwritten with the new value; a
                    // failing put stops the merge of the remaining keys.
                    jsonObject.put(key, attributes.get(key));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            PlotlineSdk.getInstance().userProperties = jsonObject;
        }else{
            PlotlineSdk sdk = PlotlineSdk.getInstance();
            // Only an empty attributes object gets the device and identity fields; a non-empty one
            // is stored as given.
            if (attributes != null && attributes.length() == 0) {
                try {
                    DeviceInfo deviceInfo = sdk.deviceInfo;
                    attributes.put("os", "Android");
                    attributes.put("deviceModel", deviceInfo.deviceModel);
                    attributes.put("deviceManufacturer", deviceInfo.deviceManufacturer);
                    attributes.put("appVersionCode", deviceInfo.appVersionCode);
                    attributes.put("appVersion", deviceInfo.appVersion);
                    attributes.put("androidVersion", deviceInfo.androidVersion);
                    attributes.put("sdkVersion", "4.3.6");
                    attributes.put("locale", sdk.locale);
                    attributes.put("userId", sdk.identity.identityId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            JSONArray newKeys = new JSONArray();
            Iterator<String> keys = attributes.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // Example: knownAttributes [plan] and attributes {plan, city} collect [city] for
                // registration.
                if (!sdk.knownAttributes.contains(key)) {
                    newKeys.put(key);
                }
            }
            if (sdk.trackNewAttributes && newKeys.length() > 0) {
                PushApi attributeApi = ServiceLocator.getInstance().create(PushApi.class);
                PlotlineSdk.getInstance();
                JSONObject body = new JSONObject();
                try {
                    body.put("attributes", newKeys);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The registration is enqueued and not waited on; the store and upload below go
                // ahead regardless of its result.
                attributeApi.registerAttribute(PlotlineTracker.buildCommonParams(null), body.toString()).enqueue(new SdkUtils(0));
            }
            UserDatabase database = sdk.database;
            if (database != null) {
                try {
                    AttributeDao attributeDao = database.getAttributeDao();
                    Iterator<String> storeKeys = attributes.keys();
                    while (storeKeys.hasNext()) {
                        String key = storeKeys.next();
                        // Upsert per key: a missing row is inserted and an existing one updated; a
                        // JSONException on one key is printed while the loop moves on.
                        UserAttribute stored = attributeDao.find(key);
                        try {
                            if (stored == null) {
                                UserAttribute created = new UserAttribute();
                                created.key = key;
                                created.value = attributes.getString(key);
                                attributeDao.insert(created);
                                continue;
                            }
                            attributeDao.update(key, attributes.getString(key));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    String uploadMode = PlotlineSdk.getInstance().attributeUploadMode;
                    HashSet identifyAttributes = PlotlineSdk.getInstance().identifyAttributes;
                    Iterator<String> identifyKeys = attributes.keys();
                    // An identify event is sent instead of an upload when any changed key is an identify attribute
                    if (identifyAttributes != null && !identifyAttributes.isEmpty()) {
                        while (identifyKeys.hasNext()) {
                            if (identifyAttributes.contains(identifyKeys.next())) {
                                // Stops at the first identify key, so one $identify event carries
                                // all the attributes, not only the matching ones.
                                JSONObject event = new JSONObject().put("eventName", "$identify").put("properties", attributes);
                                PlotlineTracker.sendEvents(new JSONArray().put(event), new SdkUtils(27));
                                return null;
                            }
                        }
                    }
                    // ALL uploads everything; modes other than ALL and SELECTED upload nothing.
                    if (uploadMode.equals("ALL")) {
                        DebugLog.log("Uploading Attributes" + attributes);
                        ExecutorHolder.execute(new AttributeUploadRunnable(attributes, 0));
                    } else if (uploadMode.equals("SELECTED") && !PlotlineSdk.getInstance().selectedAttributes.isEmpty()) {
                        // Example: selectedAttributes {plan} and attributes {plan, city} upload
                        // {plan}; with no match nothing is uploaded.
                        JSONObject selected = new JSONObject();
                        Iterator<String> selectedKeys = attributes.keys();
                        while (selectedKeys.hasNext()) {
                            String key = selectedKeys.next();
                            if (PlotlineSdk.getInstance().selectedAttributes.contains(key)) {
                                selected.put(key, attributes.getString(key));
                            }
                        }
                        if (selected.length() > 0) {
                            ExecutorHolder.execute(new AttributeUploadRunnable(selected, 0));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return null;
    }
}
