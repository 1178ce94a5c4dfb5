package results;

/** Receives an activity's or fragment's result (a consent answer, an activity result). */
public interface ResultListener {
    void onResult(Object result);
}
