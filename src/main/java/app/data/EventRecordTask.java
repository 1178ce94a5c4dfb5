/*
 * Records occurrences of a set of event names in the local event table, off the main thread. For
 * each name in eventNames the task looks up its EventRecord. An unknown name gets a new row with
 * count 1 and a one-entry timestamp list, and a known one gets the current time appended to its
 * list and its count raised. Properties are written only for the name equal to triggeredEvent, and
 * only when properties is non-null. All three fields are read in doInBackground, so they must be
 * set before execute.
 */
package app.data;

import app.logging.DebugLog;

import app.campaign.PlotlineSdk;
import events.EventDao;
import statements.InsertStatement;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

import so.plotline.insights.Database.UserDatabase;
import so.plotline.insights.Database.UserDatabase_Impl;
import so.plotline.insights.Database.ValueComparator;

public final class EventRecordTask extends AsyncTask<Void, Void, Void>
{

    /**
     * Items are cast to String in the loop, so a non-String entry throws and ends the run.
     */
    public HashSet eventNames;
    public String triggeredEvent;
    public JSONObject properties;

    @Override
    public final Void doInBackground(Void[] params) {
        // With no database yet, the task writes nothing and returns null.
        UserDatabase database = PlotlineSdk.getInstance().database;
        if(database != null){
            // One try wraps the whole loop, so an exception on any name, including a null
            // eventNames, is printed and the names after it are not recorded.
            try {
                EventDao eventDao = database.getEventDao();
                Iterator iterator = eventNames.iterator();
                do {
                    if (!iterator.hasNext())
                        break;
                    String key = (String)iterator.next();
                    EventRecord eventRecord = eventDao.findByName(key);
                    if (eventRecord == null) {
                        EventRecord newEntry = new EventRecord();
                        newEntry.eventName = key;
                        newEntry.count = 1;
                        newEntry.firstSeen = System.currentTimeMillis();
                        newEntry.lastSeen = System.currentTimeMillis();
                        // The timestamps column holds a JSON list; a new row starts with just its
                        // lastSeen time.
                        ArrayList list = new ArrayList(Collections.singletonList(newEntry.lastSeen));
                        newEntry.timestamps = ValueComparator.gson.toJson(list);
                        if(key.equals(triggeredEvent) && properties != null){
                            newEntry.eventProperties = properties.toString();
                        }
                        EventRecord[] newEntries = {newEntry};
                        // The insert runs in its own transaction; if it throws, endTransaction in
                        // finally runs without setTransactionSuccessful, so nothing is committed.
                        UserDatabase_Impl __db = (UserDatabase_Impl) eventDao.database;
                        __db.assertNotSuspendingTransaction();
                        __db.beginTransaction();
                        try {
                            ((InsertStatement) eventDao.insertStatement).insert(newEntries);
                            __db.setTransactionSuccessful();
                        } finally {
                            __db.endTransaction();
                        }
                        continue;
                    }
                    long limit = System.currentTimeMillis();
                    // A null column is treated as an empty list, so the parse below gives a list
                    // to append to.
                    if(eventRecord.timestamps == null)
                        eventRecord.timestamps = "[]";
                    DebugLog.log("Event Data: " + key + ", " + eventRecord.count + ", " + eventRecord.timestamps + ", " + eventRecord.eventProperties);
                    List timestamps = (List)ValueComparator.gson.fromJson(eventRecord.timestamps, ValueComparator.timestampListType);
                    timestamps.add(limit);
                    // Keeps the 10 latest times: 10 stored plus now makes 11, and the oldest, at
                    // index 0, is dropped.
                    if(timestamps.size() > 10)
                        timestamps.remove(0);
                    int counter = eventRecord.count + 1;
                    // The count saturates at 50, so a stored 50 stays 50 however often the event
                    // recurs.
                    if(counter > 50)
                        counter = 50;
                    // This local shadows the field; the incoming value is read as this.properties,
                    // otherwise the stored text is kept.
                    String properties = eventRecord.eventProperties;
                    if(key.equals(triggeredEvent) && this.properties != null)
                        properties = this.properties.toString();
                    eventDao.update(eventRecord.eventName, counter, limit, ValueComparator.gson.toJson(timestamps), properties);
                } while(true);
            }catch (Exception e1){
                e1.printStackTrace();
            }
        }

        return null;
    }

}
