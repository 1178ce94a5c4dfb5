package wrappers;

/** A value handed on in a wrapper; the merged transform of app.bridge3.PigeonHandler unwraps it. */
public final class ResultWrapper {
    public final Object value;

    public ResultWrapper(Object value) {
        this.value = value;
    }
}
