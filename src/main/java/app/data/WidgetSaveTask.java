/*
 * Saves a freshly fetched widget list as the widget cache and rebuilds the SDK's in-memory widget
 * state. The background step clears and refills durations and the story-widget queue. It groups
 * each eligible widget's JSON by clientElementId into one CachedWidget row per id and posts those
 * rows to ActiveElementsTask on the main thread. It then optionally merges them into the stored
 * rows, runs the prepared statement named __preparedStmtOfDeleteAll, and inserts the rows.
 * onPostExecute opens a pending showStory request once story widgets exist and, when
 * notifyOnComplete is set, runs the registered refresh callbacks.
 */
package app.data;

import app.logging.DebugLog;

import app.campaign.PlotlineSdk;
import app.campaign.PlotlineWidgetView;
import app.journey.Widget;
import app.inspect.StoryPresentTask;
import app.plotline.SdkUtils;
import app.story.ActionCallback;
import callbacks.PendingStoryRequest;
import app.widget.store.WidgetDataDao;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

import androidx.sqlite.db.SupportSQLiteStatement;

import so.plotline.insights.Database.UserDatabase_Impl;
import so.plotline.insights.Database.ValueComparator;
import statements.InsertStatement;
import statements.ReplaceStatement;

public final class WidgetSaveTask extends AsyncTask<Void, Void, Void>
{
    public final JSONArray widgets;
    /**
     * When true, onPostExecute calls every refresh callback in tooltips and then empties that
     * list.
     */
    public final boolean notifyOnComplete;
    /**
     * When true, the fresh data only updates rows already stored; see the merge below.
     */
    public final boolean mergeExisting;

    public WidgetSaveTask(JSONArray widgetArray)
    {
        mergeExisting = false;
        notifyOnComplete = false;
        widgets = widgetArray;
    }

    public WidgetSaveTask(JSONArray widgetArray, boolean shouldNotify)
    {
        mergeExisting = false;
        widgets = widgetArray;
        notifyOnComplete = shouldNotify;
    }

    /**
     * mode is not read; this constructor turns on both merging and notification.
     */
    public WidgetSaveTask(JSONArray widgetArray, int mode)
    {
        mergeExisting = true;
        notifyOnComplete = true;
        widgets = widgetArray;
    }

    @Override
    public final Void doInBackground(Void[] params) {
        ArrayList cachedWidgets = new ArrayList();
        final HashMap grouped = new HashMap();
        CachedWidget cachedWidget;
        try {
            // Both are cleared first because the loop below rebuilds them only from this widget
            // list; a failure here is printed and the save continues.
            PlotlineSdk.getInstance().durations.clear();
            // The story widgets that showStory looks its story up in (StoryPresentTask).
            PlotlineSdk.getInstance().queue.clear();
        } catch (Exception e1){
            e1.printStackTrace();
        }

        for (int i = 0; i < widgets.length(); ++i) {
            // A widget that fails to parse is printed and skipped; the others are still saved.
            try {
                Widget widget = new Widget(widgets.getJSONObject(i));
                // The same eligibility test WidgetLoadTask applies: active flow step, stories, or
                // outside the target group.
                if (((widget.flowStep != null && widget.flowStep.active) || widget.content.hasStories
                ) || !widget.inTargetGroup)
                {
                    if (!grouped.containsKey(widget.clientElementId)) {
                        grouped.put(widget.clientElementId, new JSONArray());
                    }

                    // The first eligible widget per id with a positive duration and matching
                    // filters sets it: two such widgets for one id with durations 5 and 8 leave 5.
                    if (widget.duration > 0 && !PlotlineSdk.getInstance().durations.containsKey(widget.clientElementId) && ValueComparator.matches(
                            widget.userFilters
                    ))
                    {
                        PlotlineSdk.getInstance().durations.put(widget.clientElementId, widget.duration);
                    }
                    ((JSONArray) grouped.get(widget.clientElementId)).put(widgets.getJSONObject(i));
                    // Story widgets are queued for showStory lookups in onPostExecute and
                    // StoryPresentTask.
                    if (widget.content.hasStories) PlotlineSdk.getInstance().queue.add(widget);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            Iterator iterator = grouped.keySet().iterator();


            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                cachedWidget = new CachedWidget();
                cachedWidget.widgetId = key;
                // Each row's data is a JSON array of every eligible raw widget object with that
                // clientElementId, in input order.
                cachedWidget.data = grouped.get(key).toString();
                cachedWidget.timestamp = System.currentTimeMillis();
                cachedWidgets.add(cachedWidget);
            }
            (new Handler(Looper.getMainLooper())).post(new ActiveElementsTask(cachedWidgets));
            WidgetDataDao widgetDataDao = PlotlineSdk.getInstance().database.getWidgetDataDao();

            // Example: stored items [A1, B1] and fresh items [B2, C2] under one id give [A1, B2].
            // Stored ids keep their order and take the fresh version where one exists, while new
            // ids such as C are dropped. Stored rows with no fresh row stay unchanged, and fresh
            // rows whose id is not stored are not written.
            if (this.mergeExisting) {
                ArrayList storedWidgets = widgetDataDao.findAllGrouped();
                Iterator storedIterator = storedWidgets.iterator();
                do {
                    if (!storedIterator.hasNext())
                        break;
                    cachedWidget = (CachedWidget)storedIterator.next();
                    String widgetId = cachedWidget.widgetId;
                    Iterator freshIterator = cachedWidgets.iterator();
                    CachedWidget freshWidget;
                    // Linear search for the fresh row with the same id; freshWidget stays null
                    // when there is none.
                    do {
                        if (!freshIterator.hasNext()) {
                            freshWidget = null;
                            break;
                        }
                        freshWidget = (CachedWidget)freshIterator.next();
                    } while (!widgetId.equals(freshWidget.widgetId));

                    if (freshWidget != null) {
                        cachedWidget.timestamp = freshWidget.timestamp;
                        JSONArray freshItems = new JSONArray(freshWidget.data);
                        JSONArray storedItems = new JSONArray(cachedWidget.data);
                        JSONArray mergedItems = new JSONArray();
                        HashMap itemsById = new HashMap();
                        for (int index = 0; index < storedItems.length(); index++) {
                            JSONObject item = storedItems.getJSONObject(index);
                            itemsById.put(item.optString("widgetId"), item);
                        }
                        for (int index = 0; index < freshItems.length(); index++) {
                            JSONObject item = freshItems.getJSONObject(index);
                            itemsById.put(item.optString("widgetId"), item);
                        }
                        for (int index = 0; index < storedItems.length(); index++) {
                            String itemId = storedItems.getJSONObject(index).optString("widgetId");
                            if (itemsById.containsKey(itemId))
                                mergedItems.put(itemsById.get(itemId));
                        }
                        cachedWidget.data = mergedItems.toString();
                    }
                } while (true);
                cachedWidgets = storedWidgets;
            }
            // Built after the merge, so in merge mode the stored rows are what gets inserted.
            CachedWidget[] widgetArray = (CachedWidget[]) cachedWidgets.toArray(new CachedWidget[cachedWidgets.size()]);
            UserDatabase_Impl __db = (UserDatabase_Impl) widgetDataDao.database;
            __db.assertNotSuspendingTransaction();
            // This statement runs in its own transaction before the insert and is released in
            // finally even when it fails.
            ReplaceStatement __preparedStmtOfDeleteAll = (ReplaceStatement) widgetDataDao.repositoryProvider;
            SupportSQLiteStatement statement = __preparedStmtOfDeleteAll.acquire();
            __db.beginTransaction();
            try {
                statement.executeUpdateDelete();
                __db.setTransactionSuccessful();
            } finally {
                __db.endTransaction();
                __preparedStmtOfDeleteAll.release(statement);
            }

            DebugLog.log("Inserting widgets into DB: " + cachedWidgets.size());
            __db = (UserDatabase_Impl) widgetDataDao.database;
            __db.assertNotSuspendingTransaction();
            __db.beginTransaction();
            try {
                ((InsertStatement) widgetDataDao.widgetDataProvider).insert(widgetArray);
                __db.setTransactionSuccessful();
            } finally {
                __db.endTransaction();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public final void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        // A showStory made before the story widgets were here opens now.
        PendingStoryRequest pending = PlotlineSdk.getInstance().screenConfig;
        // The pending request is only consumed when the queue holds story widgets; otherwise it
        // waits for a later save.
        if (pending != null && !PlotlineSdk.getInstance().queue.isEmpty()) {
            PlotlineSdk.getInstance().screenConfig = null;
            SdkUtils.executeTask(new StoryPresentTask(pending.storyId, pending.slideId, PlotlineSdk.getInstance().queue, new ActionCallback(0, pending.context)));
        }
        if (notifyOnComplete) {
            ArrayList<PlotlineWidgetView.RefreshCallback> tmpTooltips = PlotlineSdk.getInstance().tooltips;
            // Each callback runs once; the list is then replaced with a new empty one so they are
            // not called again.
            for (int i = 0; i < tmpTooltips.size(); i++) {
                tmpTooltips.get(i).onRefresh();
            }
            PlotlineSdk sdk = PlotlineSdk.getInstance();
            sdk.tooltips = new ArrayList<>();
        }
    }
}
