/*
 * When run, disconnects the Api.Client of the wrapper's SignInClient, giving as the reason the
 * client class name plus a signed-out note. The wrapper's client must be a SignInClient or the
 * cast fails.
 */
package barcode.scan;

import com.google.android.gms.common.api.Api;

public final class DisconnectLogger implements Runnable {
    public final BarcodeResultWrapper owner;

    public DisconnectLogger(BarcodeResultWrapper barcodeResultWrapper) {
        this.owner = barcodeResultWrapper;
    }

    @Override // java.lang.Runnable
    public final void run() {
        Api.Client apiClient = ((SignInClient) this.owner.client).apiClient;
        apiClient.disconnect(apiClient.getClass().getName().concat(" disconnecting because it was signed out."));
    }
}
