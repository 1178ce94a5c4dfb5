package co.belrabex.hypersnapsdk.objects;

import org.json.JSONObject;

/** An API response: its result body and the image it was made for. */
public class HVResponse {
  private final JSONObject apiResult;
  private final String imageUri;

  public HVResponse(JSONObject apiResult, String imageUri) {
    this.apiResult = apiResult;
    this.imageUri = imageUri;
  }

  public JSONObject getApiResult() {
    return apiResult;
  }

  public String getImageUri() {
    return imageUri;
  }
}
