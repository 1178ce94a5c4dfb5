package adapter;

import channel.EventSink;
import channel.MethodCall;

/** sqflite's database operation built from a method call, whose reply goes to the call's sink. */
public class MethodCallOperation implements EventSink {
    public final MethodCall call;
    public final EventSink sink;

    public MethodCallOperation(MethodCall call, EventSink sink) {
        this.call = call;
        this.sink = sink;
    }

    public Object argument(String key) {
        return call.argument(key);
    }

    @Override
    public void success(Object result) {
        sink.success(result);
    }

    @Override
    public void error(String code, String message, Object details) {
        sink.error(code, message, details);
    }

    @Override
    public void notImplemented() {
        sink.notImplemented();
    }
}
