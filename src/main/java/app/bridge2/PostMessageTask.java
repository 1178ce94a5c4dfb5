package app.bridge2;

import callbacks.ResultCallback;
import concurrent.ScheduledTaskFuture.Completer;
import webview.JsMessageInterface;

/**
 * A posted task whose kind picks what it runs: kind 1 is one tick of a fixed-rate schedule (the
 * task runs on the executor; the future stays pending while it repeats, and a failure settles it
 * with the error and is thrown on); kind 6 sends a page's JavaScript postMessage to Dart on the
 * channel's proxy API.
 */
public final class PostMessageTask implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;

    public PostMessageTask(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public void run() {
        switch (kind) {
            case 1:
                try {
                    ((Runnable) first).run();
                } catch (RuntimeException e) {
                    ((Completer) second).owner.setException(e);
                    throw e;
                }
                return;
            default:
                JsMessageInterface channel = (JsMessageInterface) first;
                channel.handler.postMessage(channel, (String) second, new ResultCallback(6));
        }
    }
}
