package barcode.scan;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;

/**
 * One API's connection to Google Play services: its client and the calls waiting on it, handled on
 * the API manager's handler thread. When the connection is suspended, every waiting result and task
 * fails there (DelayedCall when the news comes from another thread).
 */
public final class SignInClient implements GoogleApiClient.ConnectionCallbacks {
  public final Api.Client apiClient;
  public final PendingResultRegistry registry;
  public final Handler handler;

  public SignInClient(Api.Client apiClient, PendingResultRegistry registry, Handler handler) {
    this.apiClient = apiClient;
    this.registry = registry;
    this.handler = handler;
  }

  @Override
  public void onConnectionSuspended(int cause) {
    if (Looper.myLooper() == handler.getLooper()) {
      runDelayed(cause);
    } else {
      handler.post(new DelayedCall(this, cause));
    }
  }

  /** The connection was suspended for cause; the calls in flight fail with that cause. */
  public void runDelayed(int cause) {
    registry.completeAll(true, new Status(CommonStatusCodes.CONNECTION_SUSPENDED_DURING_CALL,
        "The connection to Google Play services was lost (cause " + cause + ")."));
  }
}
