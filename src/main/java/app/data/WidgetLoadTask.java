/*
 * Loads the widget to show for one client element id from the cached widget rows. The constructor
 * makes sure the database is initialised. The background step parses the stored JSON array and
 * returns the first widget that is eligible, not expired and matching the user filters, narrowing
 * its stories to the matching ones. onPostExecute hands that widget, or null when none qualifies,
 * to the callback on the main thread.
 */
package app.data;

import app.logging.DebugLog;

import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.HashSet;

import org.json.JSONArray;

import app.plotline.PlotlineTracker;
import app.campaign.PlotlineSdk;
import app.journey.Story;
import app.journey.Widget;

import so.plotline.insights.Database.ValueComparator;

public final class WidgetLoadTask extends AsyncTask<Void, Void, Widget>
{
    public final WidgetLoadCallback callback;
    public final String widgetId;

    /**
     * Names of control-group widgets already tracked; being static, each name is reported at most
     * once per process across all loads.
     */
    public static final HashSet<String> reportedWidgetIds;

    static {
        reportedWidgetIds = new HashSet<>();
    }

    public WidgetLoadTask(Context context, String widgetId, WidgetLoadCallback callback)
    {
        this.widgetId = widgetId;
        this.callback = callback;
        // Done in the constructor, on the creating thread, so the database is set before
        // doInBackground reads it.
        PlotlineSdk.getInstance().initDatabase(context);
    }

    @Override
    public final Widget doInBackground(Void[] params) {
        Widget result = null;
        // Any lookup or parse error is printed and the callback gets null, since result is only
        // set right before the loop ends.
        try {
            final CachedWidget caw = PlotlineSdk.getInstance().database.getWidgetDataDao().findByClientElementId(widgetId);
            if (caw != null) {
                // data holds the JSON array of widgets that WidgetSaveTask grouped under this id.
                JSONArray jsonArray = new JSONArray(caw.data);
                for (int i = 0; i < jsonArray.length(); i++) {
                    Widget widget = new Widget(jsonArray.getJSONObject(i));


                    // Only widgets with an active flow step, with stories, or outside the target
                    // group are considered. Age is checked against each widget's own ttl: saved at
                    // 1000 with ttl 500, it is used at 1500 but skipped at 1600.
                    if (((widget.flowStep != null && widget.flowStep.active) || widget.content.hasStories || !widget.inTargetGroup)) {
                        //If widget data exists but this has expired, not using old data.
                        if (System.currentTimeMillis() - caw.timestamp > widget.ttl) {
                            DebugLog.log("Widget Data Expired; Not used");
                        } else {
                            DebugLog.log("Loaded Widget Data Successfully, " + widget.name);
                            if (ValueComparator.matches(widget.userFilters)) {
                                if(widget.content.hasStories) {
                                    ArrayList<Story> matchingStories = new ArrayList<>();
                                    for(int k = 0; k < widget.content.stories.size(); ++k) {
                                        if(ValueComparator.matches(widget.content.stories.get(k).userFilters)) {
                                            matchingStories.add(widget.content.stories.get(k));
                                        }
                                    }
                                    // The story list is replaced in place by the matching stories;
                                    // a widget left with none is skipped.
                                    widget.content.stories.clear();
                                    widget.content.stories.addAll(matchingStories);
                                    if(widget.content.stories.size() == 0){
                                        continue;
                                    }
                                }else if(!widget.inTargetGroup){
                                    // A control-group widget is never returned, only reported, and
                                    // the search continues.
                                    if(!reportedWidgetIds.contains(widget.name)){
                                        PlotlineTracker.trackControlGroup(widget.name);
                                        reportedWidgetIds.add(widget.name);
                                    }
                                    continue;
                                }
                                // The first qualifying widget in array order wins; a widget with
                                // an active flow step but no stories is returned as is.
                                result = widget;
                                break;
                            }

                        }
                    }
                }

            }
        } catch (Exception e1){
            e1.printStackTrace();
        }
        return result;
    }

    @Override
    public final void onPostExecute(Widget widget)
    {
        super.onPostExecute(widget);
        if(callback != null)
            callback.onWidgetLoaded(widget);
    }

    public interface WidgetLoadCallback {

        void onWidgetLoaded(Widget widget);
    }
}
