package responses;

import payloads.ResultWrapper;

/** The receiver of a finished result. */
public final class ResponseBuilder {
    private ResponseBuilder() {}

    public interface ResultComplete {
        void complete(ResultWrapper result);
    }
}
