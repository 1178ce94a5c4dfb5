/*
 * Sends requests through an OkHttp client that carries GzipRequestInterceptor to a local
 * SdkServer, then reads back what the server recorded. The server is started before each test from
 * the stub data file and stopped after it. The tests expect a request body to arrive marked as
 * gzip and to decode to the original text. A bodiless GET is expected to carry no
 * content-encoding. A Retrofit PushApi call made through the same client is expected to reach its
 * path with its header and to get back a parsable reply.
 */
package app.plotline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.util.Map;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import server.SdkServer;

public class GzipRequestInterceptorTest {
  /**
   * JUnit 4 builds a new test instance for each test method, so each test gets its own client with
   * the interceptor under test.
   */
  private final OkHttpClient client =
      new OkHttpClient.Builder().addInterceptor(new GzipRequestInterceptor()).build();
  private SdkServer server;
  private String url;

  @Before
  public void start() throws Exception {
    server = new SdkServer(new File("stubs/server/sdk-data.json"));
    // The returned URL is the base that every request below is built on.
    url = server.start(0);
  }

  @After
  public void stop() {
    server.stop();
  }

  @Test
  public void bodyReachesTheServerGzipped() throws Exception {
    String body = "{\"eventsData\":[{\"eventName\":\"Story Viewed\"}]}";
    Request request = new Request.Builder().url(url + "/sdk/event/track")
        .post(RequestBody.create(MediaType.get("application/json"), body)).build();
    // The response is closed before the recorded requests are inspected, so the exchange is
    // complete.
    try (Response response = client.newCall(request).execute()) {
      assertEquals(200, response.code());
    }
    SdkServer.Request received = server.requests().get(0);
    assertEquals("gzip", received.headers.get("content-encoding"));
    // The recorded text is expected to equal the uncompressed JSON that was sent.
    assertEquals(body, received.bodyText());
  }

  @Test
  public void bodilessRequestPassesUncompressed() throws Exception {
    // A builder with no method set makes a GET without a body. The response is closed right away
    // because only the recorded headers matter.
    client.newCall(new Request.Builder().url(url + "/sdk/init").build()).execute().close();
    assertNull(server.requests().get(0).headers.get("content-encoding"));
  }

  @Test
  public void pushApiCallReachesTheServerAndItsReplyParses() throws Exception {
    // The scalars converter lets the JSON string be passed and sent as the body as it stands.
    PushApi api = new Retrofit.Builder().baseUrl(url).client(client)
        .addConverterFactory(ScalarsConverterFactory.create()).build().create(PushApi.class);
    retrofit2.Response<ResponseBody> response = api.triggerCampaign(Map.of("api-key", "key-1"),
        "{\"flowIds\":[\"flow-welcome\",\"flow-checkout\"],\"triggerEvent\":\"App Opened\"}").execute();
    // Two flow ids are sent, but the reply is expected to list only flow-welcome under data.flows.
    JSONObject flows = new JSONObject(response.body().string()).getJSONObject("data");
    assertEquals(1, flows.getJSONArray("flows").length());
    assertEquals("flow-welcome", flows.getJSONArray("flows").getJSONObject(0).getString("flowId"));
    SdkServer.Request received = server.requests().get(0);
    assertEquals("/sdk/campaign/trigger", received.path);
    assertEquals("key-1", received.headers.get("api-key"));
  }
}
