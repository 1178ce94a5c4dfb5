package app.bridge2;

import callbacks.ResultCallback;
import concurrent.ScheduledTaskFuture.Completer;
import concurrent.TaskCompletionRunnable;
import webview.JsMessageInterface;

/**
 * A posted task whose kind picks what it runs: kind 1 is one tick of a fixed-rate schedule (the
 * task runs, and a failure settles the schedule's future); kind 6 sends a page's JavaScript
 * postMessage to Dart on the channel's proxy API.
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
                new TaskCompletionRunnable((Runnable) first, (Completer) second, 0).run();
                return;
            default:
                JsMessageInterface channel = (JsMessageInterface) first;
                channel.handler.postMessage(channel, (String) second, new ResultCallback(6));
        }
    }
}
