/*
 * Builds a full-width, wrap-height horizontal list of story thumbnails from a widget's content.
 * The adapter starts with an empty seen-position map plus the widget's stories and style. A load
 * task for those stories is submitted with a callback bound to the adapter before the adapter is
 * attached.
 */
package app.story;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.data.StoryLoadTask;
import app.journey.Widget;
import app.journey.WidgetProperties;
import app.journey.WidgetStyle;
import app.plotline.SdkUtils;

import java.util.ArrayList;
import java.util.HashMap;

public final class StoryRowView extends RecyclerView {
    public StoryRowView(@NonNull Context context, Widget widget) {
        super(context, null);
        this.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        setLayoutManager(new LinearLayoutManager(context, HORIZONTAL, false));
        WidgetProperties props = widget.content;
        StoryAdapter adapter = new StoryAdapter();
        adapter.positions = new HashMap<>();
        // items and config must be set before the adapter is attached, since both are read when
        // rows are created and bound.
        adapter.items = (ArrayList) props.stories;
        adapter.config = (WidgetStyle) props.style;

        DispatchingCallback dispatchingCallback = new DispatchingCallback(0, adapter);
        SdkUtils.executeTask(new StoryLoadTask(adapter.items, dispatchingCallback));
        setAdapter(adapter);
    }
}
