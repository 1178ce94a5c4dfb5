package processing;

import androidx.concurrent.futures.CallbackToFutureAdapter;

/** A processed surface output; its completer ends the close future once the output is closed. */
public class SurfaceOutputState {
    public CallbackToFutureAdapter.Completer<Object> closeCompleter;
}
