/*
 * Plays Dart's part on both ends. `send` posts host API calls with the `DART` codec, and a handler
 * on each Flutter API channel records each incoming message in `received`, prefixed by its channel
 * name. Android objects are named by identifiers held in the plugin's InstanceManager. `Ref`
 * carries one so that it encodes as type 128, and `ref()` looks up the identifier of an object
 * made on the Android side. The first test builds a web view with clients, fires Android
 * callbacks, compares `received` in order and answers through host APIs; the second feeds outcomes
 * to reply handlers.
 */
package webview;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.HttpAuthHandler;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import androidx.fragment.app.FragmentActivity;
import androidx.webkit.WebResourceErrorCompat;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.StandardMessageCodec;
import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import io.flutter.plugins.webviewflutter.WebViewClientProxyApi;

/**
 * The webview plugin as Dart drives it: Dart makes a web view, its clients and a JavaScript channel
 * through the host APIs; the clients' events (page load, resource and request errors, HTTP auth,
 * JavaScript messages, console, permission requests, custom views) reach Dart on their channels,
 * and Dart's answers (proceed, grant, scroll, url-loading value, release) reach the Android objects.
 * Then the page's navigation, HTTP error, progress, download, JavaScript dialogs, file chooser and
 * scrolling, Dart's flags and answers for them, a compat client's error, and the asset manager's and
 * cookie manager's host calls.
 */
@RunWith(RobolectricTestRunner.class)
public class WebViewCallbacksTest {
  /**
   * Every channel in this test, host or Flutter API, is this prefix plus ApiName.method.
   */
  private static final String PREFIX = "dev.flutter.pigeon.webview_flutter_android.";
  /**
   * Each message the plugin sends to Dart, in arrival order: the channel name followed by the
   * message's arguments.
   */
  private final List<List<Object>> received = new ArrayList<>();
  private BinaryMessenger dart;

  /** An Android object as Dart refers to it: its identifier (type 128). */
  static final class Ref {
    /**
     * The identifier the InstanceManager holds for the object.
     */
    final long id;

    Ref(long id) {
      this.id = id;
    }

    @Override
    public boolean equals(Object other) {
      // Compared by identifier, so expected lists built with `new Ref` match decoded ones.
      return other instanceof Ref && ((Ref) other).id == id;
    }

    @Override
    public int hashCode() {
      return Long.hashCode(id);
    }

    @Override
    public String toString() {
      return "#" + id;
    }
  }

  /**
   * A `Ref` is written as byte 128 followed by its id as a standard number, and reading reverses
   * that; any other value uses the standard codec.
   */
  private static final StandardMessageCodec DART = new StandardMessageCodec() {
    @Override
    protected void writeValue(ByteArrayOutputStream stream, Object value) {
      if (value instanceof Ref) {
        stream.write(128);
        value = ((Ref) value).id;
      }
      super.writeValue(stream, value);
    }

    @Override
    protected Object readValueOfType(byte type, ByteBuffer buffer) {
      // Comparing against `(byte) 128` matches the signed byte that the codec hands in.
      if (type != (byte) 128) return super.readValueOfType(type, buffer);
      // The id may decode as Integer or Long depending on its size, so it is widened through
      // Number.
      return new Ref(((Number) readValue(buffer)).longValue());
    }
  };

  @Test
  public void clientEventsReachDartAndDartsAnswersReachTheWebView() throws Exception {
    FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    FlutterEngine engine = new FlutterEngine(activity);
    // The plugin is kept so its registrar's InstanceManager can be reached.
    WebViewFlutterPlugin plugin = new WebViewFlutterPlugin();
    engine.getPlugins().add(plugin);
    dart = engine.getDartExecutor().dart;
    // A handler is set on each Flutter API channel the plugin will call, before any object exists,
    // so each callback below has a receiver.
    for (String channel : Arrays.asList("WebViewClient.onPageFinished", "WebViewClient.doUpdateVisitedHistory", "WebViewClient.onReceivedError",
        "WebResourceRequest.pigeon_newInstance", "WebResourceError.pigeon_newInstance", "WebViewClient.onReceivedRequestError", "HttpAuthHandler.pigeon_newInstance", "WebViewClient.onReceivedHttpAuthRequest",
        "JavaScriptChannel.postMessage", "ConsoleMessage.pigeon_newInstance", "WebChromeClient.onConsoleMessage",
        "PermissionRequest.pigeon_newInstance", "WebChromeClient.onPermissionRequest", "View.pigeon_newInstance",
        "CustomViewCallback.pigeon_newInstance", "GeolocationPermissionsCallback.pigeon_newInstance",
        "WebChromeClient.onGeolocationPermissionsShowPrompt", "WebChromeClient.onGeolocationPermissionsHidePrompt", "WebChromeClient.onShowCustomView", "WebChromeClient.onHideCustomView",
        "WebViewClient.onPageStarted", "WebViewClient.urlLoading", "WebViewClient.requestLoading", "WebResourceResponse.pigeon_newInstance", "WebViewClient.onReceivedHttpError",
        "WebChromeClient.onProgressChanged", "DownloadListener.onDownloadStart", "WebChromeClient.onJsAlert", "WebChromeClient.onJsPrompt", "FileChooserParams.pigeon_newInstance",
        "WebChromeClient.onShowFileChooser", "WebView.onScrollChanged", "WebResourceErrorCompat.pigeon_newInstance", "WebViewClient.onReceivedRequestErrorCompat")) {
      new BasicMessageChannel<Object>(dart, PREFIX + channel, DART).setMessageHandler((message, reply) -> {
        List<Object> call = new ArrayList<>(Collections.singletonList(channel));
        // Arguments follow the channel name, so each entry reads like a call.
        call.addAll((List<?>) message);
        received.add(call);
        // Dart's replies: a one-element list with the prompt's answer, one holding the chosen file
        // list, and an empty list for any other channel.
        reply.reply(channel.endsWith("onJsPrompt") ? Collections.singletonList("Ada")
            : channel.endsWith("onShowFileChooser") ? Collections.singletonList(Collections.singletonList("file:///photo.jpg")) : Collections.emptyList());
      });
    }

    // Identifiers Dart picks for the objects it creates; the constructors below register them
    // under 1 to 4.
    Ref view = new Ref(1), client = new Ref(2), chrome = new Ref(3), channel = new Ref(4);
    send("WebView.pigeon_defaultConstructor", 1L);
    send("WebViewClient.pigeon_defaultConstructor", 2L);
    send("WebChromeClient.pigeon_defaultConstructor", 3L);
    // The channel's name, bridge, is how pages reach it.
    send("JavaScriptChannel.pigeon_defaultConstructor", 4L, "bridge");
    // The client and chrome client are attached to the view by reference.
    send("WebView.setWebViewClient", view, client);
    send("WebView.setWebChromeClient", view, chrome);
    send("WebView.addJavaScriptChannel", view, channel);
    InstanceManager instances = plugin.registrar.getInstanceManager();
    // The Android objects behind Dart's identifiers, read through the shadow so the test can fire
    // their callbacks.
    WebView webView = (WebView) instances.getInstance(1L);
    WebViewClient webViewClient = shadowOf(webView).getWebViewClient();
    WebChromeClient chromeClient = shadowOf(webView).getWebChromeClient();
    assertSame(instances.getInstance(2L), webViewClient);
    // The channel object itself is what the web view exposes to JavaScript under bridge.
    assertSame(instances.getInstance(4L), shadowOf(webView).getJavascriptInterface("bridge"));

    // The web view's client events.
    webViewClient.onPageFinished(webView, "https://example.com/");
    webViewClient.doUpdateVisitedHistory(webView, "https://example.com/", true);
    webViewClient.onReceivedError(webView, -2, "host lookup", "https://example.com/");
    // The request, error and auth handler are made on the Android side, so the plugin assigns
    // their identifiers and announces each to Dart first.
    WebResourceRequest request = new Request();
    WebResourceError error = new WebResourceError() {
      @Override public int getErrorCode() { return -6; }
      @Override public CharSequence getDescription() { return "refused"; }
    };
    webViewClient.onReceivedError(webView, request, error);
    String[] login = new String[2];
    // Records what Dart's later answers do to the handler.
    HttpAuthHandler auth = new HttpAuthHandler() {
      @Override public void proceed(String username, String password) { login[0] = username; login[1] = password; }
      @Override public void cancel() { login[0] = "cancelled"; }
    };
    webViewClient.onReceivedHttpAuthRequest(webView, auth, "example.com", "realm");
    // JavaScript reaches the channel off the main thread, so the call runs on its own thread and
    // the main looper is drained afterwards to deliver the message.
    Thread page = new Thread(() -> ((JsMessageInterface) instances.getInstance(4L)).postMessage("hello"));
    page.start();
    page.join();
    idle();
    Ref handler = ref(instances, auth);
    // Each object new to Dart is announced by `pigeon_newInstance` with a raw identifier before
    // the event that refers to it as a `Ref`; the error code -2 arrives as a Long.
    assertEquals(Arrays.asList(
        Arrays.asList("WebViewClient.onPageFinished", client, view, "https://example.com/"),
        Arrays.asList("WebViewClient.doUpdateVisitedHistory", client, view, "https://example.com/", true),
        Arrays.asList("WebViewClient.onReceivedError", client, view, -2L, "host lookup", "https://example.com/"),
        Arrays.asList("WebResourceRequest.pigeon_newInstance", ref(instances, request).id, "https://example.com/app.js", false, false, false, "GET", Collections.emptyMap()),
        Arrays.asList("WebResourceError.pigeon_newInstance", ref(instances, error).id, -6L, "refused"),
        Arrays.asList("WebViewClient.onReceivedRequestError", client, view, ref(instances, request), ref(instances, error)),
        Arrays.asList("HttpAuthHandler.pigeon_newInstance", handler.id),
        Arrays.asList("WebViewClient.onReceivedHttpAuthRequest", client, view, handler, "example.com", "realm"),
        Arrays.asList("JavaScriptChannel.postMessage", channel, "hello")), received);
    // Cleared so the next comparison covers only the chrome client.
    received.clear();

    // The chrome client's events.
    chromeClient.onConsoleMessage(new ConsoleMessage("ready", "page.js", 3, ConsoleMessage.MessageLevel.WARNING));
    // Holds the first resource that the later grant passes.
    String[] granted = {null};
    PermissionRequest permission = new PermissionRequest() {
      @Override public Uri getOrigin() { return Uri.parse("https://example.com"); }
      @Override public String[] getResources() { return new String[] {PermissionRequest.RESOURCE_VIDEO_CAPTURE}; }
      @Override public void grant(String[] resources) { granted[0] = resources[0]; }
      @Override public void deny() {}
    };
    chromeClient.onPermissionRequest(permission);
    boolean[] located = {false};
    // The geolocation callback records whether Dart allowed it.
    android.webkit.GeolocationPermissions.Callback geolocation = (origin, allow, retain) -> located[0] = allow;
    chromeClient.onGeolocationPermissionsShowPrompt("https://example.com", geolocation);
    chromeClient.onGeolocationPermissionsHidePrompt();
    View custom = new View(activity);
    WebChromeClient.CustomViewCallback hide = () -> {};
    chromeClient.onShowCustomView(custom, hide);
    chromeClient.onHideCustomView();
    idle();
    // The console message was created inline, so its identifier is read from the second message
    // Dart got instead of being looked up.
    Ref console = (Ref) received.get(1).get(2), asked = ref(instances, permission);
    assertEquals(Arrays.asList(
        Arrays.asList("ConsoleMessage.pigeon_newInstance", console.id, 3L, "ready", "WARNING", "page.js"),
        Arrays.asList("WebChromeClient.onConsoleMessage", chrome, console),
        Arrays.asList("PermissionRequest.pigeon_newInstance", asked.id, Arrays.asList(PermissionRequest.RESOURCE_VIDEO_CAPTURE)),
        Arrays.asList("WebChromeClient.onPermissionRequest", chrome, asked),
        Arrays.asList("GeolocationPermissionsCallback.pigeon_newInstance", ref(instances, geolocation).id),
        Arrays.asList("WebChromeClient.onGeolocationPermissionsShowPrompt", chrome, "https://example.com", ref(instances, geolocation)),
        Arrays.asList("WebChromeClient.onGeolocationPermissionsHidePrompt", chrome),
        Arrays.asList("View.pigeon_newInstance", ref(instances, custom).id),
        Arrays.asList("CustomViewCallback.pigeon_newInstance", ref(instances, hide).id),
        Arrays.asList("WebChromeClient.onShowCustomView", chrome, ref(instances, custom), ref(instances, hide)),
        Arrays.asList("WebChromeClient.onHideCustomView", chrome)), received);

    // Dart's answers.
    assertEquals(Collections.singletonList(false), send("HttpAuthHandler.useHttpAuthUsernamePassword", handler));
    // Dart's proceed reaches the Android handler with its username and password.
    send("HttpAuthHandler.proceed", handler, "user", "secret");
    assertArrayEquals(new String[] {"user", "secret"}, login);
    send("PermissionRequest.grant", asked, Arrays.asList(PermissionRequest.RESOURCE_VIDEO_CAPTURE));
    assertEquals(PermissionRequest.RESOURCE_VIDEO_CAPTURE, granted[0]);
    // Arguments after the reference are origin, allow and retain; allow true sets `located`.
    send("GeolocationPermissionsCallback.invoke", ref(instances, geolocation), "https://example.com", true, false);
    assertTrue(located[0]);
    // Scrolling by 5, 7 from 0, 0 leaves scrollY at 7; this 5, 7 is the old position reported
    // later.
    send("View.scrollBy", view, 5L, 7L);
    assertEquals(7, webView.getScrollY());
    // By default the client does not override URL loading; once Dart sets the synchronous value to
    // true, the same request is overridden.
    assertFalse(webViewClient.shouldOverrideUrlLoading(webView, request));
    send("WebViewClient.setSynchronousReturnValueForShouldOverrideUrlLoading", client, true);
    assertTrue(webViewClient.shouldOverrideUrlLoading(webView, request));
    // Identifier 4 is still in use, so a second constructor with it is refused, with
    // IllegalArgumentException first in the reply.
    assertEquals("IllegalArgumentException", send("JavaScriptChannel.pigeon_defaultConstructor", 4L, "again").get(0));

    // The page's events; Dart's flags and answers reach the page.
    received.clear();
    // Identifier 5 is Dart's pick for the download listener, attached to the view next.
    send("DownloadListener.pigeon_defaultConstructor", 5L);
    send("WebView.setDownloadListener", view, new Ref(5));
    webViewClient.onPageStarted(webView, "https://example.com/", null);
    // The string overload also returns the flag set earlier, and reports `urlLoading` to Dart.
    assertTrue(webViewClient.shouldOverrideUrlLoading(webView, "https://example.com/next"));
    // Its 404 is the one field that Dart's `pigeon_newInstance` carries for the response.
    WebResourceResponse response = new WebResourceResponse("text/html", "utf-8", 404, "Not Found", Collections.emptyMap(), null);
    webViewClient.onReceivedHttpError(webView, request, response);
    chromeClient.onProgressChanged(webView, 100);
    shadowOf(webView).getDownloadListener().onDownloadStart("https://example.com/a.pdf", "agent", "attachment", "application/pdf", 10L);
    String[] answered = new String[3];
    JsResult alert = new JsResult(result -> answered[0] = String.valueOf(result.getResult()));
    // The client does not handle the alert until Dart sets its synchronous value; after that it
    // returns true.
    assertFalse(chromeClient.onJsAlert(webView, "https://example.com/", "hi", alert));
    send("WebChromeClient.setSynchronousReturnValueForOnJsAlert", chrome, true);
    assertTrue(chromeClient.onJsAlert(webView, "https://example.com/", "hi", alert));
    // The prompt result's string answer comes from Dart's reply, Ada.
    JsPromptResult prompt = new JsPromptResult(result -> answered[1] = ((JsPromptResult) result).getStringResult());
    send("WebChromeClient.setSynchronousReturnValueForOnJsPrompt", chrome, true);
    assertTrue(chromeClient.onJsPrompt(webView, "https://example.com/", "name?", "guest", prompt));
    WebChromeClient.FileChooserParams params = new WebChromeClient.FileChooserParams() {
      @Override public int getMode() { return MODE_OPEN; }
      @Override public String[] getAcceptTypes() { return new String[] {"image/*"}; }
      @Override public boolean isCaptureEnabled() { return false; }
      @Override public CharSequence getTitle() { return null; }
      @Override public String getFilenameHint() { return null; }
      @Override public android.content.Intent createIntent() { return null; }
    };
    send("WebChromeClient.setSynchronousReturnValueForOnShowFileChooser", chrome, true);
    // The file list Dart returns reaches the page's callback; `answered[2]` keeps its first entry.
    assertTrue(chromeClient.onShowFileChooser(webView, files -> answered[2] = files[0].toString(), params));
    // Moving from 5, 7 to 0, 40 reports `onScrollChanged` with the new position, then the old one.
    send("View.scrollTo", view, 0L, 40L);
    assertEquals(40, webView.getScrollY());
    // Dart cancels the auth handler, which marks `login[0]` as cancelled.
    send("HttpAuthHandler.cancel", handler);
    // The compat client is built directly on a proxy API over the same registrar, so it gets its
    // own identifier when it reports.
    WebViewClientProxyApi.WebViewClientCompatImpl compat = new WebViewClientProxyApi.WebViewClientCompatImpl(new WebViewClientProxyApi(plugin.registrar));
    // Wraps the earlier error, whose code -6 and description refused reach Dart again under the
    // compat type.
    WebResourceErrorCompat lookup = WebResourceErrorCompat.of(error);
    compat.onReceivedError(webView, request, lookup);
    idle();
    // The alert confirmed true, the prompt got Ada and the chooser got the file that Dart
    // returned.
    assertArrayEquals(new String[] {"cancelled", "true", "Ada", "file:///photo.jpg"}, new String[] {login[0], answered[0], answered[1], answered[2]});
    Ref download = new Ref(5), chooser = ref(instances, params);
    assertEquals(Arrays.asList(
        Arrays.asList("WebViewClient.onPageStarted", client, view, "https://example.com/"),
        Arrays.asList("WebViewClient.urlLoading", client, view, "https://example.com/next"),
        Arrays.asList("WebResourceResponse.pigeon_newInstance", ref(instances, response).id, 404L),
        Arrays.asList("WebViewClient.onReceivedHttpError", client, view, ref(instances, request), ref(instances, response)),
        Arrays.asList("WebChromeClient.onProgressChanged", chrome, view, 100L),
        Arrays.asList("DownloadListener.onDownloadStart", download, "https://example.com/a.pdf", "agent", "attachment", "application/pdf", 10L),
        Arrays.asList("WebChromeClient.onJsAlert", chrome, view, "https://example.com/", "hi"),
        Arrays.asList("WebChromeClient.onJsPrompt", chrome, view, "https://example.com/", "name?", "guest"),
        Arrays.asList("FileChooserParams.pigeon_newInstance", chooser.id, false, Arrays.asList("image/*"), 0L, null),
        Arrays.asList("WebChromeClient.onShowFileChooser", chrome, view, chooser),
        Arrays.asList("WebView.onScrollChanged", view, 0L, 40L, 5L, 7L),
        Arrays.asList("WebResourceErrorCompat.pigeon_newInstance", ref(instances, lookup).id, -6L, "refused"),
        Arrays.asList("WebViewClient.onReceivedRequestErrorCompat", ref(instances, compat), view, ref(instances, request), ref(instances, lookup))), received);

    // The asset manager and the cookie manager, as Dart reads their static instances.
    send("FlutterAssetManager.instance", 6L);
    // The asset path is the given name under `flutter_assets/`.
    assertEquals(Collections.singletonList("flutter_assets/www/index.html"), send("FlutterAssetManager.getAssetFilePathByName", new Ref(6), "www/index.html"));
    // Identifier 6 is taken, so asking for the instance under it again is refused.
    assertEquals("IllegalArgumentException", send("FlutterAssetManager.instance", 6L).get(0));
    send("CookieManager.instance", 7L);
    send("CookieManager.setCookie", new Ref(7), "https://example.com", "a=1");
    // `removeAllCookies` answers true and leaves no cookie for the URL.
    assertEquals(Collections.singletonList(true), send("CookieManager.removeAllCookies", new Ref(7)));
    assertEquals(null, CookieManager.getInstance().getCookie("https://example.com"));

    // Releasing Dart's strong reference to identifier 1 drops the web view from the manager.
    send("PigeonInternalInstanceManager.removeStrongReference", 1L);
    assertEquals(null, instances.getInstance(1L));
  }

  /** A reply handler given a callback hands it Dart's answer: an error, a success, or a channel not reached. */
  @Test
  public void replyHandlersHandTheOutcomeToTheirCallback() {
    // Each outcome's text is cut at its first parenthesis, leaving Success or Failure.
    List<String> outcomes = new ArrayList<>();
    Function1<Object, Unit> callback = outcome -> {
      outcomes.add(outcome.toString().replaceAll("\\(.*", ""));
      return Unit.INSTANCE;
    };
    // A three-element list, the shape of an error reply.
    List<Object> error = Arrays.asList("code", "message", null);
    new app.bridge2.MultiCallbackAdapter(7, callback).reply(error);
    // An empty list counts as a success for this handler.
    new app.bridge2.MultiTagHandler(8, callback).onMessage(Collections.emptyList());
    new app.bridge3.PigeonHandler(9, callback).reply(error);
    // A reply that is not a list counts as a failure here, as it does for `SwitchedHandler` below.
    new app.bridge3.PigeonHandler(12, callback).reply("not a list");
    new app.story.SwitchedHandler(callback, 6).onMessage("not a list");
    assertEquals(Arrays.asList("Failure", "Success", "Failure", "Failure", "Failure"), outcomes);
  }

  /**
   * Throws NullPointerException if the object was never registered, so an object the plugin did
   * not announce fails the test here.
   */
  private static Ref ref(InstanceManager instances, Object instance) {
    return new Ref(Objects.requireNonNull(instances.getIdentifier(instance)));
  }

  /**
   * Drains the main looper once and returns whatever reply arrived by then, or null if none did.
   */
  private List<?> send(String name, Object... args) {
    List<?>[] reply = {null};
    new BasicMessageChannel<Object>(dart, PREFIX + name, DART).send(Arrays.asList(args), value -> reply[0] = (List<?>) value);
    idle();
    return reply[0];
  }

  private static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** A page's request as the web view reports it. */
  private static final class Request implements WebResourceRequest {
    /**
     * Its URL, flags, method and empty headers are the fields the expected `pigeon_newInstance`
     * entry lists.
     */
    @Override public Uri getUrl() { return Uri.parse("https://example.com/app.js"); }
    @Override public boolean isForMainFrame() { return false; }
    @Override public boolean isRedirect() { return false; }
    @Override public boolean hasGesture() { return false; }
    @Override public String getMethod() { return "GET"; }
    @Override public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
  }
}
