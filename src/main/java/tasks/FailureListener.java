package tasks;

/** Told when a task fails, with what it failed with. */
public interface FailureListener<T> {
    void onFailure(T failure);
}
