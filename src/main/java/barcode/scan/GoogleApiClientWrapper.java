package barcode.scan;

import api.ApiClient;

/**
 * Adds no members; all behavior is inherited from ApiClient.
 */
public class GoogleApiClientWrapper extends ApiClient {
}
