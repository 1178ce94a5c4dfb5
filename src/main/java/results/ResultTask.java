package results;

import channel.EventSink;

/** A value computed on the main thread and sent as a method call's reply (app.plotline.survey.DispatchRunnable kind 17). */
public final class ResultTask {
    public interface Source {
        Object value();
    }

    public final EventSink result;
    public final Source source;

    public ResultTask(EventSink result, Source source) {
        this.result = result;
        this.source = source;
    }
}
