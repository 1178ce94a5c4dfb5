package app.tasks;

/** Receives the outcome of a task run on a plugin's background thread: a value or the error. */
public interface Callback {
    void onSuccess(Object result);

    void onError(Exception error);
}
