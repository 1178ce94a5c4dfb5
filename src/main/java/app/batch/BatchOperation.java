package app.batch;

import adapter.MethodCallOperation;
import channel.EventSink;
import channel.MethodCall;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One operation of a sqflite batch ({method, sql, arguments}, read by key); its outcome is kept
 * and added to the batch's results unless the batch wants none.
 */
public class BatchOperation extends MethodCallOperation {
    public final boolean noResult;
    /** The outcome; its error fields stay null while the operation has not failed. */
    public final Outcome error;

    public BatchOperation(Map<String, Object> operation, boolean noResult) {
        this(operation, noResult, new Outcome());
    }

    private BatchOperation(Map<String, Object> operation, boolean noResult, Outcome outcome) {
        super(new MethodCall((String) operation.get("method"), operation), outcome);
        this.noResult = noResult;
        this.error = outcome;
    }

    public String getMethod() {
        return call.method;
    }

    public void addResult(List<Object> results) {
        if (!noResult) {
            Map<String, Object> entry = new HashMap<>();
            entry.put("result", error.result);
            results.add(entry);
        }
    }

    public void addError(List<Object> results) {
        if (!noResult) {
            Map<String, Object> details = new HashMap<>();
            details.put("code", error.code);
            details.put("message", error.message);
            details.put("data", error.details);
            Map<String, Object> entry = new HashMap<>();
            entry.put("error", details);
            results.add(entry);
        }
    }

    /** What the operation answered: a result, or an error's code, message and details. */
    public static class Outcome implements EventSink {
        public Object result;
        public String code;
        public String message;
        public Object details;

        @Override
        public void success(Object result) {
            this.result = result;
        }

        @Override
        public void error(String code, String message, Object details) {
            this.code = code;
            this.message = message;
            this.details = details;
        }

        @Override
        public void notImplemented() {
            error("unimplemented", null, null);
        }
    }
}
