package processing;

import futures.FutureAdapter;

/** A processed surface output; its completer ends the close future once the output is closed. */
public class SurfaceOutputState {
    public FutureAdapter.Completer<Object> closeCompleter;
}
