package app.story;

import java.util.Map;

import app.data.StoryLoadTask;
import app.plotline.SdkUtils;

import org.json.JSONObject;

import plotline.PlotlinePlugin;

/**
 * The SDK's listener holder, picked by kind: 0 refreshes a story row's adapter when its story
 * dialog closes (listener: the StoryAdapter); 1 carries the init task to InitDataTask (listener:
 * an InitDataListener); 5 sends a redirect or callback action's values to Dart on the plugin's
 * "plotline" channel as {method: "setPlotlineRedirectListener", properties} (listener: the
 * plugin).
 */
public final class RedirectListenerAdapter implements PresentElementsListener.Callback {
    public final int kind;
    public final Object listener;

    public RedirectListenerAdapter(int kind, Object listener) {
        this.kind = kind;
        this.listener = listener;
    }

    @Override
    public void onDone() {
        if (kind == 0) {
            // The row reads its seen slides again from the storyview table and rebinds, so the
            // stories seen in the dialog show as seen.
            StoryAdapter adapter = (StoryAdapter) listener;
            SdkUtils.executeTask(new StoryLoadTask(adapter.items, new DispatchingCallback(0, adapter)));
        }
    }

    public void onCallback(Map<String, ?> values) {
        if (kind != 5) return;
        try {
            JSONObject message = new JSONObject();
            message.put("method", "setPlotlineRedirectListener");
            message.put("properties", new JSONObject(values));
            PlotlinePlugin plugin = (PlotlinePlugin) listener;
            if (plugin.eventChannel != null) plugin.eventChannel.send(message, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
