package plotline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.os.Vibrator;
import android.util.Pair;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import app.campaign.CampaignPresenter;
import app.campaign.ClickActionHandler;
import app.campaign.PermissionUtils;
import app.campaign.PlotlineSdk;
import app.campaign.ScreenLauncher;
import app.campaign.TooltipRenderer;
import app.journey.FlowStep;
import app.journey.TypedHolder;
import app.player2.ElementDescriptor;
import app.player2.ElementFinder;
import app.player2.ResizeAnimationListener;
import app.player2.ViewUtils;
import app.player2.ExpandableDialog;
import app.player2.FloaterDialog;
import app.player2.PipContainer;
import app.inspect.ElementInspectCallback;
import app.inspect.ElementInspector;
import app.webview.ContentWebView;
import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.JSONMessageCodec;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import server.SdkServer;
import so.plotline.insights.FlowViews.FullPageDialog;
import so.plotline.insights.FlowViews.FullPageDialog.FlowActivity;

/**
 * Campaign steps on screen, driven from the Dart end against the stand-in server with
 * examples/steps-data.json: a tracked event shows its MODAL step; its texts copy text, call Dart
 * back through the redirect listener and open a link, and its button tracks an event (which shows
 * the BOTTOMSHEET step) and closes it, each click reported to the server. FULLPAGECONTENT, TOOLTIP (at its element's
 * position) and COACHMARK steps show too; then SPOTLIGHT (LAUNCH_CAMPAIGN shows a FLOATER), PIPVIDEO,
 * BANNER (REDIRECTANDEND), BADGE, FULLPAGEMODAL (HAPTIC, REDIRECT_TO_SETTINGS, push permission),
 * the loader overlay and an ACTIVITY step (REWARD, IDENTIFY_USER, DISMISS_REWARDS_PAGE_POP), each
 * placed where its data says and closed by its close control or a tap.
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
    await(() -> redirected("offers"));
    // REDIRECT opens the link. Texts with an action leave the step on screen.
    click(content, "Open");
    Intent opened = shadowOf(activity).getNextStartedActivity();
    assertEquals("https://example.com/offers", opened.getDataString());
    assertTrue(modal.isShowing());
    // A button closes the step: TRACK_EVENT's event shows the BOTTOMSHEET step.
    click(content, "Track");
    assertFalse(modal.isShowing());
    await(() -> saved("click").size() == 4);
    List<String> clicked = new ArrayList<>();
    for (JSONObject body : saved("click")) clicked.add(body.getString("flowId") + " " + body.getString("action"));
    Collections.sort(clicked);
    assertEquals("[flow-modal b-callback, flow-modal b-copy, flow-modal b-open, flow-modal b-track]", clicked.toString());
    await(() -> saved("show").size() == 2);
    assertEquals("flow-sheet", saved("show").get(1).getString("flowId"));
    await(() -> ShadowDialog.getLatestDialog() != modal && ShadowDialog.getLatestDialog().isShowing());
    Dialog sheet = ShadowDialog.getLatestDialog();
    click(sheet.getWindow().getDecorView(), "Got it");

    // A FULLPAGECONTENT step shows as a dialog of its own: a GRID in rows of two, a CAROUSEL that
    // shows one page and turns to the next by itself, and a WEBVIEW whose page's button reports to
    // the step (SKIP) and closes it.
    call("track", "eventName", "Show Page");
    await(() -> saved("show").size() == 3 && ShadowDialog.getLatestDialog() != sheet);
    Dialog pageDialog = ShadowDialog.getLatestDialog();
    View page = pageDialog.getWindow().getDecorView();
    assertEquals(found(page, "Shoes").getParent(), found(page, "Bags").getParent());
    assertNotEquals(found(page, "Shoes").getParent(), found(page, "Hats").getParent());
    found(page, "Free delivery");
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
    assertEquals(View.VISIBLE, found(page, "New arrivals").getVisibility());
    ContentWebView web = first(page, ContentWebView.class);
    assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("Not now"));
    // A full-screen video of the page turns freely, and the activity's own orientation comes back after it.
    web.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    web.getWebChromeClient().onShowCustomView(new View(activity), () -> { });
    assertEquals(ActivityInfo.SCREEN_ORIENTATION_USER, web.activity.getRequestedOrientation());
    web.getWebChromeClient().onHideCustomView();
    assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, web.activity.getRequestedOrientation());
    ((ContentWebView.JsBridge) shadowOf(web).getJavascriptInterface("Plotline")).onClick("b-web", "SKIP", "", "ANDROID", true, false);
    assertFalse(pageDialog.isShowing());
    // A TOOLTIP step on the current screen is drawn over the activity at its element's position.
    call("track", "eventName", "Show Tip");
    await(() -> saved("show").size() == 4);
    ArrayList<View> tip = new ArrayList<>();
    activity.getWindow().getDecorView().findViewsWithText(tip, "Your cart is here", View.FIND_VIEWS_WITH_TEXT);
    assertEquals(80f, ((View) tip.get(0).getParent().getParent()).getTranslationY(), 0f); // below the element (y 40, height 40)
    click(activity.getWindow().getDecorView(), "Next");
    await(() -> saved("click").size() == 7);
    assertTrue(saved("click").toString().contains("\"action\":\"b-next\""));
    assertTrue(saved("click").toString().contains("\"action\":\"b-web\""));
    // A COACHMARK step shows its title and body over the activity.
    call("track", "eventName", "Show Mark");
    await(() -> saved("show").size() == 5);
    ArrayList<View> mark = new ArrayList<>();
    activity.getWindow().getDecorView().findViewsWithText(mark, "Tap to check out", View.FIND_VIEWS_WITH_TEXT);
    assertEquals(1, mark.size());

    // A SPOTLIGHT step sits beside its element (RIGHT: x 100 + 80); its LAUNCH_CAMPAIGN button shows
    // the FLOATER flow, docked at the bottom end; a tap beside the spotlight closes it.
    View decor = activity.getWindow().getDecorView();
    call("track", "eventName", "Show Spotlight");
    await(() -> saved("show").size() == 6);
    View spotlight = (View) found(decor, "Your saved items").getParent().getParent();
    assertEquals(180f, spotlight.getX(), 0f);
    click(decor, "More");
    await(() -> saved("show").size() == 7 && ShadowDialog.getLatestDialog() instanceof FloaterDialog);
    ((View) spotlight.getParent()).performClick();
    assertNull(spotlight.getParent().getParent());
    FloaterDialog floater = (FloaterDialog) ShadowDialog.getLatestDialog();
    assertEquals("124,111", floater.getWindow().getAttributes().x + "," + floater.getWindow().getAttributes().y);
    floater.expandedView.performClick();
    assertEquals(View.GONE, floater.expandedView.getVisibility());
    floater.container.getChildAt(2).performClick(); // its close control
    assertFalse(floater.isShowing());
    // A PIPVIDEO step: a 160 dp wide 16:9 window playing the step's muted video, which the server
    // serves (examples/media); on the first frame its volume-off icon shows, volume up unmutes it; expanding the
    // window shows the video's overlay as the volume stands, collapsing hides it; its close icon closes it.
    call("track", "eventName", "Show Video");
    await(() -> saved("show").size() == 8 && ShadowDialog.getLatestDialog() instanceof ExpandableDialog);
    ExpandableDialog pip = (ExpandableDialog) ShadowDialog.getLatestDialog();
    assertEquals("160x90", pip.getWindow().getAttributes().width + "x" + pip.getWindow().getAttributes().height);
    PipContainer video = pip.controls;
    assertTrue(video.videoView.isAttachedToWindow());
    await(() -> server.requests().stream().anyMatch(r -> r.method.equals("GET") && r.path.equals("/media/intro.mp4")));
    video.videoView.playerListener.onRenderedFirstFrame();
    assertEquals(View.VISIBLE, video.volumeOffIcon.getVisibility());
    pip.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
    assertEquals(View.VISIBLE, video.volumeOnIcon.getVisibility());
    pip.expandIcon.performClick();
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    assertEquals(View.VISIBLE, video.controlsOverlay.getVisibility());
    assertEquals(View.VISIBLE, video.volumeOnIcon.getVisibility()); // still unmuted
    // Expanded, its play control plays the video (once the view has its surface), its pause control pauses it.
    assertEquals(View.VISIBLE, video.playIcon.getVisibility());
    SurfaceTexture texture = new SurfaceTexture(0);
    video.videoView.setSurfaceTexture(texture);
    video.videoView.onSurfaceTextureAvailable(texture, 160, 90);
    video.playIcon.performClick();
    assertEquals(View.GONE, video.playIcon.getVisibility());
    await(() -> {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
      return video.videoView.isPlaying();
    });
    video.pauseIcon.performClick();
    assertFalse(video.videoView.isPlaying());
    assertEquals(View.VISIBLE, video.playIcon.getVisibility());
    pip.collapseIcon.performClick();
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    assertEquals(View.INVISIBLE, video.controlsOverlay.getVisibility());
    assertEquals(View.GONE, video.volumeOnIcon.getVisibility());
    pip.overlayIcon.performClick();
    assertFalse(pip.isShowing());
    assertFalse(video.videoView.isAttachedToWindow());
    await(() -> saved("click").toString().contains("\"action\":\"UNMUTE\""));
    // A BANNER step below its element; REDIRECTANDEND opens its link.
    call("track", "eventName", "Show Banner");
    await(() -> saved("show").size() == 9);
    assertEquals(80f, ((View) found(decor, "Sale ends tonight").getParent().getParent()).getY(), 0f);
    click(decor, "Shop");
    assertEquals("https://example.com/sale", shadowOf(activity).getNextStartedActivity().getDataString());
    // A BADGE step on its element's top-right corner; a tap removes it and runs the step's action.
    call("track", "eventName", "Show Badge");
    await(() -> saved("show").size() == 10 && !badges(decor).isEmpty());
    View badge = badges(decor).get(0);
    assertEquals("170,30", ((FrameLayout.LayoutParams) badge.getLayoutParams()).leftMargin + "," + ((FrameLayout.LayoutParams) badge.getLayoutParams()).topMargin);
    badge.performClick();
    assertNull(badge.getParent());
    await(() -> redirected("cart"));
    // A FULLPAGEMODAL step: HAPTIC vibrates, push permission is asked for, the close icon closes it.
    shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.VIBRATE);
    call("track", "eventName", "Show Plans");
    await(() -> saved("show").size() == 11 && ShadowDialog.getLatestDialog() instanceof FullPageDialog);
    FullPageDialog plans = (FullPageDialog) ShadowDialog.getLatestDialog();
    click(plans.getWindow().getDecorView(), "Feel it");
    assertTrue(shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
    click(plans.getWindow().getDecorView(), "Notify me");
    assertEquals(Manifest.permission.POST_NOTIFICATIONS, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
    engine.getPlugins().onRequestPermissionsResult(PermissionUtils.PUSH_REQUEST_CODE, new String[] {Manifest.permission.POST_NOTIFICATIONS}, new int[] {0});
    await(() -> server.requests().stream().anyMatch(r -> r.path.equals("/sdk/push/save-permission") && r.bodyText().contains("\"granted\":true")));
    click(plans.getWindow().getDecorView(), "Settings"); // REDIRECT_TO_SETTINGS
    assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    plans.overlayFrame.getChildAt(1).performClick();
    assertFalse(plans.isShowing());
    // The loader overlay shows while a campaign loads (its step waits 600 s) and goes on its timeout.
    call("track", "eventName", "Show Later");
    await(() -> ScreenLauncher.getInstance().popupWindow != null && ScreenLauncher.getInstance().popupWindow.isShowing());
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    assertFalse(ScreenLauncher.getInstance().popupWindow.isShowing());
    await(() -> ScreenLauncher.getInstance().flowStep == null); // its step now waits, once the trigger reply is read
    // An ACTIVITY step opens a screen of its own; REWARD reports its payload, DISMISS_REWARDS_PAGE_POP closes it.
    call("track", "eventName", "Show Activity");
    await(() -> saved("show").size() == 12);
    FlowActivity rewards = Robolectric.buildActivity(FlowActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
    click(rewards.getWindow().getDecorView(), "Claim");
    click(rewards.getWindow().getDecorView(), "Join"); // IDENTIFY_USER uploads the attributes
    await(() -> server.requests().stream().anyMatch(r -> r.path.equals("/sdk/event/track")
        && r.bodyText().contains("{\"eventName\":\"$identify\",\"properties\":{\"plan\":\"gold\"}}")));
    click(rewards.getWindow().getDecorView(), "Done");
    assertTrue(rewards.isFinishing());
    await(() -> saved("click").size() == 16);
    assertTrue(saved("click").toString().contains("\"action\":\"b-launch\""));
    assertTrue(saved("click").toString().contains("\"action\":\"b-shop\",\"isCompleted\":true"));
    assertTrue(saved("click").toString().contains("\"action\":\"b-push\""));
    assertTrue(saved("click").toString().contains("\"action\":\"b-claim\",\"isCompleted\":false,\"actionProperties\":\"{\\\"points\\\":50}\",\"userRewardId\":\"reward-1\""));
  }

  /** A step of the given type from the steps' JSON, its root rounded and with no background colour. */
  private static FlowStep step(String type) throws Exception {
    return new FlowStep(new JSONObject("{\"stepId\": \"s\", \"stepName\": \"S\", \"type\": \"" + type + "\", \"enabled\": true, \"triggerEvents\": [], \"screenName\": \"\", \"delay\": 0,"
        + " \"content\": {\"type\": \"TEXT\", \"text\": \"Hi\"}, \"root\": {\"type\": \"COLUMN\", \"background\": {\"borderRadius\": 12}, \"children\": [{\"type\": \"TEXT\", \"text\": \"Hi\"}]}}"));
  }

  @Test
  public void roundedStepsWithoutBackgroundColourShow() throws Exception {
    activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    for (String type : new String[] {"MODAL", "BOTTOMSHEET", "FULLPAGECONTENT"}) {
      FlowStep step = step(type);
      ScreenLauncher.getInstance().dialog = null;
      ScreenLauncher.show(step, activity, new ClickActionHandler(step, null, null, null, activity), new CampaignPresenter(null, step), null, null);
      assertNotNull(type, ScreenLauncher.getInstance().dialog);
    }
  }

  @Test
  public void aModalStepOnItsElementIsBuiltAndPresented() throws Exception {
    activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    FlowStep step = step("MODAL");
    ScreenLauncher.getInstance().dialog = null;
    new TooltipRenderer(new CampaignPresenter(null, step), null, null, step, activity, null, new ClickActionHandler(step, null, null, null, activity))
        .onResult(new TypedHolder(0, new RectF(10, 10, 100, 100)));
    assertNotNull(ScreenLauncher.getInstance().dialog);
  }

  @Test
  public void inflateRectEnlargesTheRectOnEverySide() {
    float px = ViewUtils.dpToPx(10);
    assertEquals(new RectF(100 - px, 100 - px, 200 + px, 200 + px), new TypedHolder(0, new RectF(100, 100, 200, 200)).inflateRect(10, 10));
  }

  @Test
  public void thePipWidthAnimationSizesTheContentWidth() {
    activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    ExpandableDialog pip = new ExpandableDialog(activity, 0);
    pip.contentView = new View(activity);
    pip.contentView.setLayoutParams(new ViewGroup.LayoutParams(10, 20));
    ValueAnimator width = ValueAnimator.ofInt(10, 300);
    width.addUpdateListener(new ResizeAnimationListener(0, pip));
    width.setCurrentFraction(1f);
    assertEquals("300x20", pip.contentView.getLayoutParams().width + "x" + pip.contentView.getLayoutParams().height);
  }

  @Test
  public void aRegisteredElementThatIsNotOnScreenIsNotFound() {
    activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    PlotlineSdk.getInstance().currentScreen = "Home";
    PlotlineSdk.getInstance().attributeMap.put(new Pair<>("Home", "promo"), "registered");
    List<Object> found = new ArrayList<>();
    new ElementFinder().findElementAsync(activity, "", "promo", null, found::add);
    ElementDescriptor promo = new ElementDescriptor("s", "", "", "promo", null, null);
    new ElementFinder().findVisibleElements(activity, new ArrayList<>(List.of(promo)), new ElementInspectCallback(new ElementInspector(), PlotlineSdk.getInstance().flowManager));
    assertTrue(found.isEmpty());
  }

  private static View found(View root, String text) {
    ArrayList<View> found = new ArrayList<>();
    root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
    assertEquals(text, 1, found.size());
    return found.get(0);
  }

  /** The first view of the type in the tree, or null. */
  private static <T> T first(View view, Class<T> type) {
    if (type.isInstance(view)) return type.cast(view);
    for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
      T found = first(((ViewGroup) view).getChildAt(i), type);
      if (found != null) return found;
    }
    return null;
  }

  /** The badges drawn straight on the decor view. */
  private static List<View> badges(View decor) {
    List<View> found = new ArrayList<>();
    for (int i = 0; i < ((ViewGroup) decor).getChildCount(); i++) {
      View child = ((ViewGroup) decor).getChildAt(i);
      if (child instanceof TextView && "3".contentEquals(((TextView) child).getText())) found.add(child);
    }
    return found;
  }

  private void click(View root, String text) {
    found(root, text).performClick();
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** Whether a CALLBACK action's payload with this screen has reached Dart's redirect listener. */
  private boolean redirected(String screen) {
    synchronized (toDart) {
      for (JSONObject message : toDart) {
        JSONObject properties = message.optJSONObject("properties");
        if ("setPlotlineRedirectListener".equals(message.optString("method")) && properties != null
            && screen.equals(properties.optString("screen"))) return true;
      }
    }
    return false;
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
