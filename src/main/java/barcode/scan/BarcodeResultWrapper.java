package barcode.scan;

import android.os.Handler;

import com.google.android.gms.common.internal.BaseGmsClient;

/** Told when the client's user signed out; then disconnects the client on the handler's thread. */
public final class BarcodeResultWrapper implements BaseGmsClient.SignOutCallbacks {
  public final Object client;
  public final Handler handler;

  public BarcodeResultWrapper(Object client, Handler handler) {
    this.client = client;
    this.handler = handler;
  }

  @Override
  public void onSignOutComplete() {
    handler.post(new DisconnectLogger(this));
  }
}
