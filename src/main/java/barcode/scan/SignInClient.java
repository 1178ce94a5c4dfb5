package barcode.scan;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

/**
 * One API's connection to Google Play services: its client and the calls waiting on it. When the
 * connection is suspended (DelayedCall), every waiting result and task fails.
 */
public final class SignInClient {
  public final Api.Client apiClient;
  public final PendingResultRegistry registry;

  public SignInClient(Api.Client apiClient, PendingResultRegistry registry) {
    this.apiClient = apiClient;
    this.registry = registry;
  }

  /** The connection was suspended for cause; the calls in flight fail with that cause. */
  public void runDelayed(int cause) {
    registry.completeAll(true, new Status(CommonStatusCodes.CONNECTION_SUSPENDED_DURING_CALL,
        "The connection to Google Play services was lost (cause " + cause + ")."));
  }
}
