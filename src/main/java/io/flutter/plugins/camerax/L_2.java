package io.flutter.plugins.camerax;

import app.campaign.PlotlineWidgetView;
import app.campaign.RerenderCallback;

import callback.ResultCallback;

/**
 * A callback that holds its target in b; kind 12 re-renders a widget view (RerenderCallback) when
 * its campaign changed. Other classes read b as the object they built it with.
 */
public final class L_2 implements ResultCallback {
    public final int a;
    public final Object b;

    public L_2(int kind, Object target) {
        this.a = kind;
        this.b = target;
    }

    @Override
    public void onResult(boolean changed) {
        if (a == 12 && changed) {
            new RerenderCallback((PlotlineWidgetView) b).onRender();
        }
    }
}
