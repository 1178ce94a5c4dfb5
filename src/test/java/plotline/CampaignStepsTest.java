package plotline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.JSONMessageCodec;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import server.SdkServer;

/**
 * Campaign steps on screen (job 13), driven from the Dart end against the stand-in server with
 * examples/steps-data.json: a tracked event shows its MODAL step; its buttons copy text, call Dart
 * back through the redirect listener, open a link, track an event (which shows the BOTTOMSHEET
 * step) and skip, each click reported to the server. FULLPAGECONTENT, TOOLTIP (at its element's
 * position) and COACHMARK steps show too.
 */
@RunWith(RobolectricTestRunner.class)
public class CampaignStepsTest extends PluginDriver {
  private final List<JSONObject> toDart = new ArrayList<>();

  @Test
  public void stepsShowAndTheirClickActionsRun() throws Exception {
    String url = start(new File("examples/steps-data.json"));
    new BasicMessageChannel<>(dart, "plotline", JSONMessageCodec.INSTANCE).setMessageHandler((message, reply) -> {
      JSONObject json = (JSONObject) message;
      synchronized (toDart) {
        toDart.add(json);
      }
      if ("getViewPosition".equals(json.optString("method"))) {
        call("getViewPosition", "listenerId", json.optString("listenerId"), "position", map("x", 100, "y", 40, "width", 80, "height", 40));
      }
      reply.reply(null);
    });
    call("setPlotlineEventsListener");
    call("setPlotlineRedirectListener");
    call("init", "apiKey", "test-key", "userId", "user-1", "endpoint", url);
    await(() -> app.campaign.PlotlineSdk.getInstance().isInitialized);
    call("trackPage", "pageName", "Home");

    call("track", "eventName", "Show Modal");
    await(() -> saved("show").size() == 1);
    await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    Dialog modal = ShadowDialog.getLatestDialog();
    View content = modal.getWindow().getDecorView();

    // COPY_TEXT puts the code on the clipboard.
    click(content, "Copy code");
    ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
    assertEquals("HALF50", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    // CALLBACK hands its payload to Dart through the redirect listener.
    click(content, "Tell the app");
    await(() -> {
      synchronized (toDart) {
        for (JSONObject message : toDart) {
          JSONObject properties = message.optJSONObject("properties");
          if ("setPlotlineRedirectListener".equals(message.optString("method")) && properties != null
              && "offers".equals(properties.optString("screen"))) return true;
        }
      }
      return false;
    });
    // REDIRECT opens the link.
    click(content, "Open");
    Intent opened = shadowOf(activity).getNextStartedActivity();
    assertEquals("https://example.com/offers", opened.getDataString());
    // SKIP, then TRACK_EVENT: the tracked event shows the BOTTOMSHEET step.
    click(content, "Later");
    click(content, "Track");
    await(() -> saved("click").size() == 5);
    List<String> clicked = new ArrayList<>();
    for (JSONObject body : saved("click")) clicked.add(body.getString("flowId") + " " + body.getString("action"));
    Collections.sort(clicked);
    assertEquals("[flow-modal b-callback, flow-modal b-copy, flow-modal b-open, flow-modal b-skip, flow-modal b-track]", clicked.toString());
    await(() -> saved("show").size() == 2);
    assertEquals("flow-sheet", saved("show").get(1).getString("flowId"));
    await(() -> ShadowDialog.getLatestDialog() != modal && ShadowDialog.getLatestDialog().isShowing());
    Dialog sheet = ShadowDialog.getLatestDialog();
    click(sheet.getWindow().getDecorView(), "Got it");

    // A FULLPAGECONTENT step shows as a dialog of its own.
    call("track", "eventName", "Show Page");
    await(() -> saved("show").size() == 3 && ShadowDialog.getLatestDialog() != sheet);
    View page = ShadowDialog.getLatestDialog().getWindow().getDecorView();
    click(page, "Close");
    // A TOOLTIP step on the current screen is drawn over the activity at its element's position.
    call("track", "eventName", "Show Tip");
    await(() -> saved("show").size() == 4);
    ArrayList<View> tip = new ArrayList<>();
    activity.getWindow().getDecorView().findViewsWithText(tip, "Your cart is here", View.FIND_VIEWS_WITH_TEXT);
    assertEquals(80f, ((View) tip.get(0).getParent().getParent()).getTranslationY(), 0f); // below the element (y 40, height 40)
    click(activity.getWindow().getDecorView(), "Next");
    await(() -> saved("click").size() == 8);
    assertTrue(saved("click").toString().contains("\"action\":\"b-next\""));
    // A COACHMARK step shows its title and body over the activity.
    call("track", "eventName", "Show Mark");
    await(() -> saved("show").size() == 5);
    ArrayList<View> mark = new ArrayList<>();
    activity.getWindow().getDecorView().findViewsWithText(mark, "Tap to check out", View.FIND_VIEWS_WITH_TEXT);
    assertEquals(1, mark.size());
  }

  private void click(View root, String text) {
    ArrayList<View> found = new ArrayList<>();
    root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
    assertEquals(text, 1, found.size());
    found.get(0).performClick();
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** The server's save-action requests of the given action type. */
  private List<JSONObject> saved(String actionType) throws Exception {
    List<JSONObject> found = new ArrayList<>();
    for (SdkServer.Request request : server.requests()) {
      if (!request.path.equals("/sdk/flow/save-action")) continue;
      JSONObject body = new JSONObject(request.bodyText());
      if (actionType.equals(body.optString("actionType"))) found.add(body);
    }
    return found;
  }
}
