package barcode.scan;

import android.os.Handler;

public final class ConnectionStateForwarder implements ConnectionMonitor.ConnectionStateListener {
    public final ClientHost client;

    public ConnectionStateForwarder(ClientHost client) {
        this.client = client;
    }

    @Override
    public final void onStateChanged(boolean isConnected) {
        // Posts message 1 with the boxed state, so the state change is handled on the handler's
        // thread, not the caller's.
        Handler handler = this.client.handler;
        handler.sendMessage(handler.obtainMessage(1, Boolean.valueOf(isConnected)));
    }
}
