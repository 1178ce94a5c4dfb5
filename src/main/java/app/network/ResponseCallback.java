package app.network;

import java.io.IOException;
import java.util.Map;

/** Receives the outcome of a network request: the status, the error if any, body and headers. */
public interface ResponseCallback {
    void onResponse(String url, int responseCode, IOException e, byte[] body, Map headers);
}
