package app.bridge2;

import io.flutter.plugin.common.BasicMessageChannel;

import org.json.JSONObject;

import plotline.PlotlineWidget;

/**
 * Message handlers, picked by kind. 7: a widget platform view's channel
 * (plotlineWidgetEvents_&lt;testId&gt;): a touch from Dart, {action, x, y (dp), velocityX, velocityY},
 * is replayed on the widget's view.
 */
public final class MultiChannelHandler implements BasicMessageChannel.MessageHandler<Object> {
    public final int kind;
    public final Object target;

    public MultiChannelHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onMessage(Object message, BasicMessageChannel.Reply<Object> reply) {
        if (kind == 7 && message instanceof JSONObject) {
            JSONObject touch = (JSONObject) message;
            if (touch.has("action")) {
                ((PlotlineWidget) target).sendTouchEvent(touch.optInt("action"), (float) touch.optDouble("x", 0),
                        (float) touch.optDouble("y", 0), (float) touch.optDouble("velocityX", 0), (float) touch.optDouble("velocityY", 0));
            }
        }
        if (reply != null) reply.reply(null);
    }
}
