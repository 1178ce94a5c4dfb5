package app.render;

import android.os.Handler;
import android.os.Looper;

import app.campaign.PlotlineWidgetView;
import app.data.WidgetLoadTask;
import app.dispatch.DispatchingRunnable;
import app.journey.FlowStep;
import app.journey.Story;
import app.journey.Widget;
import app.plotline.survey.StoryMediaHelper;
import app.story.ActionCallback;

/**
 * Renders the widget data that WidgetLoadTask found for a widget view: the view remembers the
 * campaign, variant and story ids it shows, the step's media is fetched first (if it has a step),
 * then the content is built on the main thread: a DEFAULT widget's template by DispatchingRunnable
 * 20, any other widget (its story row, under its step's template if it has one) by ActionCallback
 * type 6. No data clears the view when clear is set.
 */
public final class WidgetRenderCallback implements WidgetLoadTask.WidgetLoadCallback {
    public final PlotlineWidgetView view;
    public final Boolean clear;

    public WidgetRenderCallback(PlotlineWidgetView view, Boolean clear) {
        this.view = view;
        this.clear = clear;
    }

    @Override
    public void onWidgetLoaded(Widget widget) {
        if (widget == null) {
            if (Boolean.TRUE.equals(clear)) view.reset();
            return;
        }
        FlowStep step = widget.flowStep;
        view.campaignId = widget.campaignId;
        view.variantId = step != null ? step.variantId : null;
        if (view.storyIds != null && widget.content != null) {
            view.storyIds.clear();
            for (Story story : widget.content.stories) view.storyIds.add(story.storyId);
        }
        if ("DEFAULT".equals(widget.type) && step != null) {
            // A DEFAULT widget is its step's template alone, with the widget's click actions; the
            // step's id is the element's (DispatchingRunnable 20 shows it only there).
            StoryMediaHelper.prefetchStory(view.getContext(), step, () -> new Handler(Looper.getMainLooper()).post(new DispatchingRunnable(20, view, step)));
            return;
        }
        ActionCallback render = new ActionCallback(view, widget, step, 6);
        if (step != null) {
            StoryMediaHelper.prefetchStory(view.getContext(), step, render);
        } else {
            render.onDone();
        }
    }
}
