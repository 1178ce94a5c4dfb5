package co.belrabex.hypersnapsdk.listeners;

import co.belrabex.hypersnapsdk.objects.HVError;
import co.belrabex.hypersnapsdk.objects.HVResponse;

/** The outcome of an API call: an error, or the response. */
public interface APICompletionCallback {
  void onResult(HVError error, HVResponse response);
}
