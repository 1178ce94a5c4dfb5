package barcode.scan;

import api.ServiceApi;

public final class DisconnectLogger implements Runnable {
    public final BarcodeResultWrapper owner;

    public DisconnectLogger(BarcodeResultWrapper barcodeResultWrapper) {
        this.owner = barcodeResultWrapper;
    }

    /**
     * The owner's client must be a SignInClient or the cast throws. The disconnect reason names
     * the concrete API client class.
     */
    @Override // java.lang.Runnable
    public final void run() {
        ServiceApi.ServiceClient apiClient = ((SignInClient) this.owner.client).apiClient;
        apiClient.disconnect(apiClient.getClass().getName().concat(" disconnecting because it was signed out."));
    }
}
