package co.belrabex.hypersnapsdk.model;

import co.belrabex.hypersnapsdk.objects.HVResponse;

/** A liveness check's outcome: whether the face was live, and the response it came with. */
public class LivenessResponse {
  public final boolean live;
  public final HVResponse response;

  public LivenessResponse(boolean live, HVResponse response) {
    this.live = live;
    this.response = response;
  }
}
