package app.network;

import java.io.IOException;
import java.util.Map;

/** A request in flight; its response is handed to the callback that started it. */
public class RequestContext {
    public final ResponseCallback callback;

    public RequestContext(ResponseCallback callback) {
        this.callback = callback;
    }

    public void handleResponse(String url, int responseCode, IOException e, byte[] body, Map headers) {
        callback.onResponse(url, responseCode, e, body, headers);
    }
}
