package callback;

/** Told whether a widget's campaign or stories changed since it last rendered. */
public interface ResultCallback {
    void onResult(boolean changed);
}
