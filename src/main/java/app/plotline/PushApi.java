package app.plotline;

import Gb.E_2;
import Gb.G_2;

import java.util.Map;

import pc.i_2;
import pc.j_2;
import pc.k_2;
import pc.o_2;
import pc.p_2;
import pc.y_2;

/**
 * Endpoint definitions. Most calls take a caller-built header map plus a string body and declare a
 * JSON Content-Type.
 */
public interface PushApi {
    @k_2("Content-Type: application/json")
    @o_2("/sdk/push/save-action")
    mc.b_2<G_2> saveAction(@j_2 Map<String, String> headers, @pc.a_2 String body);

    @k_2("Content-Type: application/json")
    @o_2("/sdk/push/save-permission")
    mc.b_2<G_2> savePermission(@j_2 Map<String, String> headers, @pc.a_2 String body);

    /**
     * Unlike most calls here, no fixed Content-Type header is declared; removePageCaptureUser is
     * the same.
     */
    @o_2("/sdk/init")
    mc.b_2<G_2> initSdk(@j_2 Map<String, String> paramMap, @pc.a_2 String body);

    @o_2("/sdk/save-response")
    @k_2("Content-Type: application/json")
    mc.b_2<G_2> saveResponse(@j_2 Map<String, String> headers, @pc.a_2 String response);

    @o_2("/sdk/page/register")
    @k_2("Content-Type: application/json")
    mc.b_2<G_2> registerPage(@j_2 Map<String, String> header, @pc.a_2 String jsonBody);

    /**
     * Takes a complete target URL from the caller instead of a fixed path, and sends a request
     * body object rather than a string.
     */
    @p_2
    mc.b_2<G_2> uploadFile(@y_2 String uploadUrl, @pc.a_2 E_2 file);

    /**
     * The test user token is sent as its own header in addition to the header map.
     */
    @o_2("/sdk/page/get-upload-url")
    @k_2("Content-Type: application/json")
    mc.b_2<G_2> getUploadUrl(@j_2 Map<String, String> headers, @i_2("test-user-token") String testUserToken, @pc.a_2 String jsonBody);

    @o_2("/sdk/flow/save-action")
    @k_2("Content-Type: application/json")
    mc.b_2<G_2> saveFlowAction(@j_2 Map<String, String> headers, @pc.a_2 String actionPayload);

    @o_2("/sdk/campaign/trigger")
    @k_2("Content-Type: application/json")
    mc.b_2<G_2> triggerCampaign(@j_2 Map<String, String> headers, @pc.a_2 String payload);

    @o_2("/sdk/page/remove-page-capture-user")
    mc.b_2<G_2> removePageCaptureUser(@j_2 Map<String, String> headers, @pc.a_2 String body);

    @o_2("/sdk/attribute/register")
    @k_2("Content-Type: application/json")
    mc.b_2<G_2> registerAttribute(@j_2 Map<String, String> headers, @pc.a_2 String body);

    @o_2("/sdk/event/register")
    @k_2("Content-Type: application/json")
    mc.b_2<G_2> registerEvent(@j_2 Map<String, String> headers, @pc.a_2 String body);

    @o_2("/sdk/event/track")
    @k_2("Content-Type: application/json")
    mc.b_2<G_2> trackEvent(@j_2 Map<String, String> headers, @pc.a_2 String event);

    @o_2("/sdk/feature-flag/save-action")
    @k_2("Content-Type: application/json")
    mc.b_2<G_2> saveFeatureFlagAction(@j_2 Map<String, String> headers, @pc.a_2 String body);
}
