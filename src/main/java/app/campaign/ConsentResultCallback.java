/*
 * Carries two untyped fields for two roles. As a widget-load callback it decides whether a widget
 * view must redraw, answering ResultCallback.onResult with true to refresh and false when the
 * loaded widget matches what is shown. As an API completion callback it passes a consent result to
 * ConsentServiceImpl.
 */
package app.campaign;

import co.belrabex.hypersnapsdk.listeners.APICompletionCallback;
import co.belrabex.hypersnapsdk.objects.HVError;
import co.belrabex.hypersnapsdk.objects.HVResponse;
import co.belrabex.hypersnapsdk.service.consent.ConsentService;
import co.belrabex.hypersnapsdk.service.consent.ConsentServiceImpl;

import callback.ResultCallback;
import app.data.WidgetLoadTask;
import app.journey.FlowStep;
import app.journey.Story;
import app.journey.Widget;
import app.journey.WidgetProperties;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

public final class ConsentResultCallback implements WidgetLoadTask.WidgetLoadCallback, APICompletionCallback {
    public final Object widget;
    public final Object resultCallback;

    public ConsentResultCallback(Object widget, Object resultCallback) {
        this.widget = widget;
        this.resultCallback = resultCallback;
    }

    @Override
    public void onWidgetLoaded(Widget plotlineWidget) {
        PlotlineWidgetView widget = (PlotlineWidgetView) this.widget;
        ResultCallback callback = (ResultCallback) this.resultCallback;
        boolean refreshView = true;

        boolean isCampaignChanged;
        // A missing widget counts as a change, so the caller refreshes.
        if (plotlineWidget == null) {
            callback.onResult(true);
            return;
        }

        WidgetProperties plotlinePresenter = plotlineWidget.content;
        FlowStep flowStep = plotlineWidget.flowStep;
        if (flowStep != null || plotlinePresenter.enabled) {
            String type = plotlineWidget.type;
            // A type other than DEFAULT or STORIES leaves the switch without calling onResult, so
            // the caller gets no answer.
            switch (type) {
                case "DEFAULT":
                    // Changed if the campaign ids differ, or if a flow step exists and its variant
                    // differs. Objects.equals treats two nulls as equal. For example, the same
                    // campaign with variant "A" shown and "B" loaded gives true.
                    isCampaignChanged = !Objects.equals(plotlineWidget.campaignId, widget.campaignId) || (flowStep != null && !Objects.equals(flowStep.variantId, widget.variantId));

                    callback.onResult(isCampaignChanged);
                    return;
                case "STORIES":
                    ArrayList<Story> stories = (ArrayList<Story>) plotlinePresenter.stories;

                    // Story ids are compared as sets, so order and duplicates don't count. Null
                    // stories give an empty set, which equals an empty shown set and yields false.
                    Set<String> storyIds = new HashSet<>();
                    if (stories != null) {
                        for (Story story : stories) {
                            storyIds.add(story.storyId);
                        }
                    }

                    if (!widget.storyIds.equals(storyIds)) {
                        callback.onResult(refreshView);
                    } else {
                        refreshView = false;
                        callback.onResult(refreshView);
                    }
                    break;
            }
        } else {
            // Reached when there is no flow step and the content is disabled; the view is told to
            // refresh.
            callback.onResult(refreshView);
        }
    }

    @Override
    public void onResult(HVError error, HVResponse response) {
        // In this role, widget holds the ConsentServiceImpl and resultCallback holds its
        // ConsentCallback.
        ConsentServiceImpl.deliverConsentResult((ConsentServiceImpl) this.widget, (ConsentService.ConsentCallback) this.resultCallback, error, response);
    }
}
