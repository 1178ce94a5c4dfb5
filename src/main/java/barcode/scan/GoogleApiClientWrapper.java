package barcode.scan;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Adds no members; all behavior is inherited from GoogleApiClient.
 */
public class GoogleApiClientWrapper extends GoogleApiClient {
}
