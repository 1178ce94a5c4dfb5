package app.dispatch;

/** Told of a queue's requests; registered in RequestQueue.callbacks. */
public interface RequestCallback {
}
