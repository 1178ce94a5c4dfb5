package payloads;

/** A result handed on to a ResponseBuilder.ResultComplete. */
public class ResultWrapper {
    public final Object value;

    public ResultWrapper(Object value) {
        this.value = value;
    }
}
