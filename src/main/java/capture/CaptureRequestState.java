package capture;

import androidx.concurrent.futures.CallbackToFutureAdapter;

/** A capture request; its completer ends the request's future when the capture completes. */
public class CaptureRequestState {
    public CallbackToFutureAdapter.Completer<Object> completer;
}
