package plotline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import app.campaign.PlotlineSdk;
import app.campaign.PlotlineWidgetView;
import app.story.StoryDialog;
import app.story.StoryRowView;
import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.JSONMessageCodec;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.StandardMessageCodec;
import java.io.File;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import server.SdkServer;

/**
 * The embedded widget from the start: Dart creates the platform view for the cached story row's
 * element, the row shows in the Flutter UI and its size goes to Dart, a touch that Dart forwards
 * opens the story under it, and the row is refreshed when a tracked event changes its stories. A
 * DEFAULT widget shows its flow step's template; its buttons' actions run, each click saved.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetViewTest extends PluginDriver {
  @Test
  public void widgetViewRendersReportsItsSizeForwardsTouchesAndRefreshes() throws Exception {
    String url = start(new File("examples/widget-data.json"));
    // The view is made once init's widgets are saved (the save then hands its refresh list over).
    Object unsaved = PlotlineSdk.getInstance().tooltips;
    call("init", "apiKey", "test-key", "userId", "user-1", "endpoint", url);
    await(() -> PlotlineSdk.getInstance().tooltips != unsaved);

    List<JSONObject> sizes = new ArrayList<>();
    BasicMessageChannel<Object> events = new BasicMessageChannel<>(dart, "plotlineWidgetEvents_home_stories", JSONMessageCodec.INSTANCE);
    events.setMessageHandler((message, reply) -> sizes.add((JSONObject) message));
    ByteBuffer params = StandardMessageCodec.INSTANCE.encodeMessage(map("testId", "home_stories"));
    byte[] bytes = new byte[params.rewind().remaining()];
    params.get(bytes);
    new MethodChannel(dart, "flutter/platform_views").invokeMethod("create",
        map("id", 1, "viewType", "so.plotline.plotline/FlutterPlotlineWidget", "params", bytes));
    await(() -> !sizes.isEmpty());
    assertEquals(2, stories());
    assertEquals("plotlineWidgetDimensions", sizes.get(0).getString("method"));
    assertTrue(sizes.get(0).getInt("height") > 0);

    // Dart forwards a tap (in dp) on the first thumbnail: its story opens.
    events.send(map("action", 0, "x", 20, "y", 20));
    events.send(map("action", 1, "x", 20, "y", 20));
    // (Robolectric's animation runner can't step the dialog's scale-in: it is stopped before its first frame.)
    runUntil(() -> ShadowDialog.getLatestDialog() instanceof StoryDialog);
    StoryDialog dialog = (StoryDialog) ShadowDialog.getLatestDialog();
    dialog.getWindow().getDecorView().getAnimation().setStartTime(1);
    assertEquals(0, dialog.storyIndex);
    dialog.dismiss();

    // "Offer Seen" counts for the third story: the server sends the widget again and the row shows it.
    call("track", "eventName", "Offer Seen");
    await(() -> stories() == 3);

    // A DEFAULT widget (home_offer): its flow step's template alone, and each button's action runs
    // (ActionClickListener), its click saved against the widget's campaign.
    List<JSONObject> toDart = Collections.synchronizedList(new ArrayList<>());
    new BasicMessageChannel<Object>(dart, "plotline", JSONMessageCodec.INSTANCE).setMessageHandler((message, reply) -> toDart.add((JSONObject) message));
    call("setPlotlineRedirectListener");
    params = StandardMessageCodec.INSTANCE.encodeMessage(map("testId", "home_offer"));
    bytes = new byte[params.rewind().remaining()];
    params.get(bytes);
    new MethodChannel(dart, "flutter/platform_views").invokeMethod("create",
        map("id", 2, "viewType", "so.plotline.plotline/FlutterPlotlineWidget", "params", bytes));
    View decor = activity.getWindow().getDecorView();
    await(() -> found(decor, "Gold plan") != null);
    View offer = found(decor, "Gold plan");
    while (!(offer instanceof PlotlineWidgetView)) offer = (View) offer.getParent();
    assertNull(row(offer));
    found(decor, "Notify me").performClick();
    assertEquals(Manifest.permission.POST_NOTIFICATIONS, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
    found(decor, "Settings").performClick();
    assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    found(decor, "Open").performClick();
    assertEquals("https://example.com/gold", shadowOf(activity).getNextStartedActivity().getDataString());
    found(decor, "Copy code").performClick();
    assertEquals("GOLD10", ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString());
    assertEquals("Copied", ShadowToast.getTextOfLatestToast());
    for (String text : new String[] {"Track", "Join", "Tell the app", "Claim"}) found(decor, text).performClick();
    await(() -> toDart.toString().contains("{\"method\":\"setPlotlineRedirectListener\",\"properties\":{\"screen\":\"plans\"}}"));
    await(() -> server.requests().stream().anyMatch(r -> r.path.equals("/sdk/event/track") && r.bodyText().contains("\"eventName\":\"Offer Tapped\",\"properties\":{\"plan\":\"gold\"}")));
    await(() -> server.requests().stream().anyMatch(r -> r.path.equals("/sdk/event/track") && r.bodyText().contains("{\"eventName\":\"$identify\",\"properties\":{\"plan\":\"gold\"}}")));
    await(() -> clicks().size() == 8);
    assertEquals("[w-callback, w-copy, w-identify, w-open, w-push, w-reward {\"points\":20}, w-settings, w-track]", clicks().toString());

    // Disposed, the story row's view takes no more of the touches that Dart forwards.
    PlotlineWidget widget = (PlotlineWidget) engine.getPlatformViewsController().getPlatformViewById(1);
    List<MotionEvent> touches = new ArrayList<>();
    widget.container.setOnTouchListener((view, touch) -> touches.add(touch));
    new MethodChannel(dart, "flutter/platform_views").invokeMethod("dispose", map("id", 1));
    events.send(map("action", 0, "x", 5000, "y", 5000));
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(touches.isEmpty());
  }

  /** The widget step's clicks that the server saved (flow-offer): action, and the reward's value. */
  private List<String> clicks() throws Exception {
    List<String> clicks = new ArrayList<>();
    for (SdkServer.Request request : server.requests()) {
      if (!request.path.equals("/sdk/flow/save-action")) continue;
      JSONObject body = new JSONObject(request.bodyText());
      if (body.optString("flowId").equals("flow-offer") && body.optString("actionType").equals("click")) clicks.add((body.getString("action") + " " + body.optString("actionProperties")).trim());
    }
    Collections.sort(clicks);
    return clicks;
  }

  private static View found(View root, String text) {
    ArrayList<View> found = new ArrayList<>();
    root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
    return found.isEmpty() ? null : found.get(0);
  }

  /** The thumbnails in the story row that the activity shows (0 while it is re-rendered). */
  private int stories() {
    StoryRowView row = row(activity.findViewById(android.R.id.content));
    return row == null ? 0 : row.getAdapter().getItemCount();
  }

  private static StoryRowView row(View view) {
    if (view instanceof StoryRowView) return (StoryRowView) view;
    for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
      StoryRowView row = row(((ViewGroup) view).getChildAt(i));
      if (row != null) return row;
    }
    return null;
  }
}
