/*
 * Declares the SDK's HTTP endpoints for Retrofit, each returning an unexecuted Call of raw
 * ResponseBody, so callers choose enqueue or execute and parse the JSON themselves. Payloads are
 * passed as ready-made strings and per-call headers through a header map, and most POST methods
 * also fix Content-Type to JSON. uploadFile is the exception: it PUTs a RequestBody to an absolute
 * URL given at call time, such as one obtained through getUploadUrl.
 */
package app.plotline;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.HeaderMap;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Url;

public interface PushApi {
    @Headers("Content-Type: application/json")
    @POST("/sdk/push/save-action")
    Call<ResponseBody> saveAction(@HeaderMap Map<String, String> headers, @Body String body);

    @Headers("Content-Type: application/json")
    @POST("/sdk/push/save-permission")
    Call<ResponseBody> savePermission(@HeaderMap Map<String, String> headers, @Body String body);

    /**
     * No fixed Content-Type is declared here, so that header comes only from paramMap or the body
     * converter; removePageCaptureUser below works the same way.
     */
    @POST("/sdk/init")
    Call<ResponseBody> initSdk(@HeaderMap Map<String, String> paramMap, @Body String body);

    @POST("/sdk/save-response")
    @Headers("Content-Type: application/json")
    Call<ResponseBody> saveResponse(@HeaderMap Map<String, String> headers, @Body String response);

    @POST("/sdk/page/register")
    @Headers("Content-Type: application/json")
    Call<ResponseBody> registerPage(@HeaderMap Map<String, String> header, @Body String jsonBody);

    @PUT
    Call<ResponseBody> uploadFile(@Url String uploadUrl, @Body RequestBody file);

    @POST("/sdk/page/get-upload-url")
    @Headers("Content-Type: application/json")
    Call<ResponseBody> getUploadUrl(@HeaderMap Map<String, String> headers, @Header("test-user-token") String testUserToken, @Body String jsonBody);

    @POST("/sdk/flow/save-action")
    @Headers("Content-Type: application/json")
    Call<ResponseBody> saveFlowAction(@HeaderMap Map<String, String> headers, @Body String actionPayload);

    @POST("/sdk/campaign/trigger")
    @Headers("Content-Type: application/json")
    Call<ResponseBody> triggerCampaign(@HeaderMap Map<String, String> headers, @Body String payload);

    @POST("/sdk/page/remove-page-capture-user")
    Call<ResponseBody> removePageCaptureUser(@HeaderMap Map<String, String> headers, @Body String body);

    @POST("/sdk/attribute/register")
    @Headers("Content-Type: application/json")
    Call<ResponseBody> registerAttribute(@HeaderMap Map<String, String> headers, @Body String body);

    @POST("/sdk/event/register")
    @Headers("Content-Type: application/json")
    Call<ResponseBody> registerEvent(@HeaderMap Map<String, String> headers, @Body String body);

    @POST("/sdk/event/track")
    @Headers("Content-Type: application/json")
    Call<ResponseBody> trackEvent(@HeaderMap Map<String, String> headers, @Body String event);

    @POST("/sdk/feature-flag/save-action")
    @Headers("Content-Type: application/json")
    Call<ResponseBody> saveFeatureFlagAction(@HeaderMap Map<String, String> headers, @Body String body);
}
