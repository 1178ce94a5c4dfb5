/*
 * Turns a background state change into message 1 on the GoogleApiManager's handler, with the flag
 * boxed as the message object. The change is then handled on that handler's thread rather than on
 * the caller's thread.
 */
package barcode.scan;

import android.os.Handler;

import com.google.android.gms.common.api.internal.BackgroundDetector;
import com.google.android.gms.common.api.internal.GoogleApiManager;

public final class ConnectionStateForwarder implements BackgroundDetector.BackgroundStateChangeListener {
    public final GoogleApiManager client;

    public ConnectionStateForwarder(GoogleApiManager client) {
        this.client = client;
    }

    @Override
    public final void onBackgroundStateChanged(boolean isConnected) {
        Handler handler = this.client.handler;
        handler.sendMessage(handler.obtainMessage(1, Boolean.valueOf(isConnected)));
    }
}
