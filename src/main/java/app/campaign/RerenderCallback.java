/*
 * Re-renders the widget from an empty layout whenever the survey listener's onRender fires.
 */
package app.campaign;

import app.survey.SurveyListener;

public final class RerenderCallback implements SurveyListener {
    public final PlotlineWidgetView widget;

    public RerenderCallback(PlotlineWidgetView widget) {
        this.widget = widget;
    }

    @Override
    public final void onRender() {
        this.widget.renderView(true);
    }
}
