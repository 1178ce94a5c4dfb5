package capture;

import futures.FutureAdapter;

/** A capture request; its completer ends the request's future when the capture completes. */
public class CaptureRequestState {
    public FutureAdapter.Completer<Object> completer;
}
