package plotline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import app.campaign.PlotlineSdk;
import app.data.CounterRecord;
import app.journey.FieldContext;
import app.journey.MediaSource;
import app.plotline.survey.SequentialWebViewClient;
import app.plotline.survey.StoryMediaHelper;
import app.player2.VideoPlayerView;
import app.story.StoryAdapter;
import app.story.StoryDialog;
import app.story.StorySlideFragment;
import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.JSONMessageCodec;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.StandardMessageCodec;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import javax.imageio.ImageIO;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import server.SdkServer;

/**
 * Stories from the start, against examples/stories-data.json with media that the test makes and the
 * stand-in server serves: showStory opens the story dialog at the story and slide asked for; image
 * slides play in order with their progress bars; long press, tap and fling; each call-to-action;
 * the row of the embedded widget opens the tapped story, whose video slides play (a progressive file
 * downloaded first, an HLS stream through the cache) with their watch milestones, and shows it as
 * seen afterwards. Each slide shown, click and milestone is sent to the server.
 */
@RunWith(RobolectricTestRunner.class)
public class StoryTest extends PluginDriver {
  private final ExecutorService background = Executors.newSingleThreadExecutor();
  private final List<JSONObject> toDart = new ArrayList<>();

  @Test
  public void showStoryOpensTheStoryAndItsSlidesPlay() throws Exception {
    String url = start(new File("examples/stories-data.json"));
    server.serve("/media/slide.png", png());
    new BasicMessageChannel<>(dart, "plotline", JSONMessageCodec.INSTANCE).setMessageHandler((message, reply) -> {
      synchronized (toDart) {
        toDart.add((JSONObject) message);
      }
      reply.reply(null);
    });
    call("setPlotlineRedirectListener");

    // Dart calls showStory as soon as init returns: the widgets may still be on their way, and the
    // story opens once they are saved.
    call("init", "apiKey", "test-key", "userId", "user-1", "endpoint", url);
    StoryDialog dialog = showStory("story-1", "s1-2", null);
    await(() -> slidePage(dialog) != null);
    assertEquals(0, dialog.storyIndex);
    assertEquals(1, dialog.pager.getCurrentItem());
    assertEquals(100, bar(dialog, 0).getProgress());
    // The pager made the slide's page and turned it with its page transformer.
    View turned = (View) slidePage(dialog).getView().getParent();
    assertEquals(turned.getWidth() * 20f, turned.getCameraDistance(), 1);
    await(() -> sent("show", "s1-2") != null);
    // The last slide seen is stored for the row's seen borders.
    await(() -> background.submit(() -> {
      CounterRecord view = PlotlineSdk.getInstance().database.getStoryViewDao().getStoryById("story-1");
      return view != null && view.slideIndex == 1;
    }).get());

    // The slide's bar fills once its image came from the server, and a full bar moves on to the
    // next story.
    await(() -> {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
      return dialog.storyIndex == 1 && sent("show", "s2-1") != null;
    });
    assertTrue(requests("/media/slide.png") > 0);
    // A swipe down closes the dialog.
    await(() -> slidePage(dialog) != null);
    swipe(slidePage(dialog).getView(), 0, 300);
    assertFalse(dialog.isShowing());

    // With the widgets saved, showStory opens at once. Taps on the right and left halves move a
    // slide on and back; a fling to the right goes back a story.
    StoryDialog perks = showStory("story-3", "settings", dialog);
    assertEquals(2, perks.storyIndex);
    assertEquals(1, perks.pager.getCurrentItem());
    touch(slidePage(perks).getView(), MotionEvent.ACTION_DOWN, 300, 100);
    touch(slidePage(perks).getView(), MotionEvent.ACTION_UP, 300, 100);
    assertEquals(2, perks.pager.getCurrentItem());
    touch(slidePage(perks).getView(), MotionEvent.ACTION_DOWN, 20, 100);
    touch(slidePage(perks).getView(), MotionEvent.ACTION_UP, 20, 100);
    assertEquals(1, perks.pager.getCurrentItem());
    // A long press pauses the slide: its controls hide and its bar is no longer watched; letting go
    // resumes it.
    await(() -> slidePage(perks) != null);
    StorySlideFragment page = slidePage(perks);
    touch(page.getView(), MotionEvent.ACTION_DOWN, 100, 100);
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    assertTrue(page.longPressed);
    assertNull(perks.progressTask);
    touch(page.getView(), MotionEvent.ACTION_UP, 100, 100);
    assertFalse(page.longPressed);
    assertNotNull(perks.progressTask);
    swipe(page.getView(), 300, 0);
    assertEquals(1, perks.storyIndex);
    perks.dismiss();

    // The call-to-action shows over the slide as its button: a tap runs it, sends the click and
    // closes the dialog. A swipe up does the same.
    StoryDialog claim = showStory("story-3", "callback", (StoryDialog) ShadowDialog.getLatestDialog());
    assertEquals("Claim", ((TextView) claim.overlayView).getText().toString());
    claim.overlayView.performClick();
    assertFalse(claim.isShowing());
    await(() -> redirected("offer", "gold") && sent("click", "callback") != null && sent("click", "callback").contains("b1"));
    swipeUp("settings", "b2");
    assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", shadowOf(activity).getNextStartedActivity().getAction());
    swipeUp("redirect", "b3");
    Intent opened = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, opened.getAction());
    assertEquals("https://shop.example/gold", opened.getDataString());
    swipeUp("copy", "b4");
    ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
    assertEquals("GOLD10", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    assertEquals("Copied", ShadowToast.getTextOfLatestToast());
    swipeUp("push", "b5");
    assertEquals(Manifest.permission.POST_NOTIFICATIONS, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
  }

  @Test
  public void theRowOpensTheTappedStoryAndPlaysItsVideos() throws Exception {
    String url = start(new File("examples/stories-data.json"));
    server.serve("/media/clip.wav", wav(4));
    server.serve("/media/seg0.aac", adts(32));
    server.serve("/media/banner.png", png());
    call("init", "apiKey", "test-key", "userId", "user-1", "endpoint", url);
    await(() -> background.submit(() -> PlotlineSdk.getInstance().database != null
        && !PlotlineSdk.getInstance().database.getWidgetDataDao().findAllGrouped().isEmpty()).get());

    // Dart shows the widget: its platform view renders the story row, each story unseen, below the
    // widget's step, whose image was downloaded first.
    ByteBuffer params = StandardMessageCodec.INSTANCE.encodeMessage(map("testId", "home_stories"));
    new MethodChannel(dart, "flutter/platform_views").invokeMethod("create",
        map("id", 1, "viewType", "so.plotline.plotline/FlutterPlotlineWidget", "params", ByteBuffer.allocate(params.position()).put(params.flip()).array()));
    View widget = engine.getPlatformViewsController().getPlatformViewById(1).getView();
    if (widget.getParent() == null) activity.setContentView(widget);
    await(() -> find(widget, RecyclerView.class) != null && find(widget, RecyclerView.class).getChildCount() == 3);
    RecyclerView row = find(widget, RecyclerView.class);
    assertEquals(Color.parseColor("#E91E63"), border(row, 1));
    assertEquals(1, new File(activity.getFilesDir(), "storyVideos").list().length);

    // A tap on the second thumbnail opens its story; its video was downloaded before it plays.
    // From here frames come only as the test's clock runs (idleFor): else each frame that the
    // slide's bar asks for moves the clock on, and an idle looper runs the bar to its end before
    // the player's own thread has started.
    ShadowChoreographer.setPaused(true);
    row.getChildAt(1).performClick();
    StoryDialog dialog = opened(null);
    assertEquals(1, dialog.storyIndex);
    assertEquals(0, dialog.pager.getCurrentItem());
    await(() -> {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
      return slidePage(dialog) != null && slidePage(dialog).videoPlayer.getParent() != null;
    });
    assertEquals(2, new File(activity.getFilesDir(), "storyVideos").list().length);
    // The view gets its surface as the display draws it; the player plays and reports milestones.
    VideoPlayerView video = slidePage(dialog).videoPlayer;
    SurfaceTexture texture = new SurfaceTexture(0);
    video.setSurfaceTexture(texture);
    video.onSurfaceTextureAvailable(texture, 320, 180);
    // Its volume icon shows while it plays; a tap mutes it.
    ImageView volume = slidePage(dialog).getView().findViewById(app.story.R.id.volumeIcon);
    await(() -> {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
      return volume.getVisibility() == View.VISIBLE;
    });
    volume.performClick();
    assertEquals(0f, video.player.getVolume(), 0f);
    await(() -> {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
      return sent("videoWatched", "s2-1") != null && sent("videoWatched", "s2-1").contains("100");
    });
    // Each 10 % step is reported once, as the player's position passes it.
    Set<String> milestones = sent("videoWatched", "s2-1");
    assertTrue(milestones.size() >= 5);
    for (String milestone : milestones) assertEquals(0, Integer.parseInt(milestone) % 10);
    assertEquals(1, requests("/media/clip.wav"));

    // The next slide streams HLS through the disk cache.
    await(() -> {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
      return dialog.pager.getCurrentItem() == 1 && requests("/media/seg0.aac") > 0;
    });
    await(() -> VideoPlayerView.simpleCache.exoPlayerCache.getKeys().contains(url + "/media/seg0.aac"));

    // Closed, the row shows the story as seen.
    ShadowChoreographer.setPaused(false);
    dialog.dismiss();
    await(() -> border(row, 1) == Color.parseColor("#9E9E9E"));
    assertEquals(Color.parseColor("#E91E63"), border(row, 0));
  }

  @Test
  public void mediaPrefetchGoesOnPastMissingMediaAndFailedLoads() throws Exception {
    String url = start(new File("examples/stories-data.json"));
    server.serve("/media/clip.wav", wav(1));
    server.serve("/media/slide.png", png());
    AtomicInteger done = new AtomicInteger();
    // A video node without a media object is measured at its own url.
    FieldContext node = new FieldContext();
    node.url = url + "/media/clip.wav";
    StoryMediaHelper.cacheVideo(activity, Arrays.asList(node), done::incrementAndGet);
    await(() -> done.get() == 1);
    // A video that can't be downloaded fails, and is fetched again next time.
    node.url = url + "/media/late.wav";
    node.media = new MediaSource();
    StoryMediaHelper.cacheVideo(activity, Arrays.asList(node), done::incrementAndGet);
    await(() -> done.get() == 2);
    assertTrue(node.media.failed);
    StoryMediaHelper.cacheVideo(activity, Arrays.asList(node), done::incrementAndGet);
    await(() -> done.get() == 3);
    assertEquals(2, requests("/media/late.wav"));
    // An empty image url is passed over.
    StoryMediaHelper.preloadImageList(done::incrementAndGet, activity, new ArrayList<>(Arrays.asList("", url + "/media/slide.png")));
    await(() -> done.get() == 4);
    // A page that reports finished twice moves the queue on once.
    ArrayList<FieldContext> pages = new ArrayList<>(Arrays.asList(new FieldContext(), new FieldContext()));
    SequentialWebViewClient client = new SequentialWebViewClient(done::incrementAndGet, activity, pages);
    client.onPageFinished(null, "about:blank");
    client.onPageFinished(null, "about:blank");
    assertEquals(1, pages.size());
    // Two videos stream through the shared cache: the one scrolled away leaves it to the other.
    VideoPlayerView first = new VideoPlayerView(activity, false, null);
    VideoPlayerView second = new VideoPlayerView(activity, false, null);
    first.setVideoURI(Uri.parse(url + "/media/a.m3u8"));
    second.setVideoURI(Uri.parse(url + "/media/b.m3u8"));
    first.onSurfaceTextureDestroyed(new SurfaceTexture(0));
    assertNotNull(VideoPlayerView.simpleCache);
    second.onSurfaceTextureDestroyed(new SurfaceTexture(0));
  }

  /**
   * Calls showStory and returns the story dialog it opens.
   */
  private StoryDialog showStory(String storyId, String slideId, StoryDialog previous) throws Exception {
    new MethodChannel(dart, "plotline").invokeMethod("showStory", map("storyId", storyId, "slideId", slideId));
    runUntil(() -> ShadowDialog.getLatestDialog() instanceof StoryDialog && ShadowDialog.getLatestDialog() != previous);
    return opened(previous);
  }

  /**
   * The story dialog just shown. Robolectric's animation runner casts the decor view's parent (a
   * ViewRootImpl) to View: the dialog's scale-in is stopped before its first frame (the runner gives
   * up on an animation whose start time moved).
   */
  private static StoryDialog opened(StoryDialog previous) {
    StoryDialog dialog = (StoryDialog) ShadowDialog.getLatestDialog();
    assertTrue(dialog != previous);
    dialog.getWindow().getDecorView().getAnimation().setStartTime(1);
    shadowOf(Looper.getMainLooper()).idle();
    return dialog;
  }

  /** Opens the slide of story-3, swipes up and checks the click sent and the dialog closed. */
  private void swipeUp(String slideId, String buttonId) throws Exception {
    StoryDialog dialog = showStory("story-3", slideId, (StoryDialog) ShadowDialog.getLatestDialog());
    await(() -> slidePage(dialog) != null);
    swipe(slidePage(dialog).getView(), 0, -300);
    assertFalse(dialog.isShowing());
    await(() -> sent("click", slideId) != null && sent("click", slideId).contains(buttonId));
  }

  /** The dialog's slide on screen. */
  private StorySlideFragment slidePage(StoryDialog dialog) {
    for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
      if (fragment instanceof StorySlideFragment && ((StorySlideFragment) fragment).dialog == dialog && fragment.getView() != null
          && ("f" + dialog.pager.getCurrentItem()).equals(fragment.getTag())) {
        return (StorySlideFragment) fragment;
      }
    }
    return null;
  }

  private static ProgressBar bar(StoryDialog dialog, int slide) {
    return (ProgressBar) dialog.progressContainer.getChildAt(slide);
  }

  /** The stroke colour of the thumbnail's border in the row. */
  private static int border(RecyclerView row, int position) {
    StoryAdapter.StoryViewHolder holder = (StoryAdapter.StoryViewHolder) row.findViewHolderForAdapterPosition(position);
    return shadowOf((GradientDrawable) holder.borderView.getBackground()).getStrokeColor();
  }

  /** The actions (the "action" values) of the story events of a type sent for the slide, or null. */
  private Set<String> sent(String actionType, String slideId) throws Exception {
    Set<String> actions = new HashSet<>();
    for (SdkServer.Request request : server.requests()) {
      if (!request.path.equals("/sdk/flow/save-action")) continue;
      JSONObject body = new JSONObject(request.bodyText());
      if (actionType.equals(body.optString("actionType")) && slideId.equals(body.optString("slideId"))) actions.add(body.optString("action"));
    }
    return actions.isEmpty() ? null : actions;
  }

  private boolean redirected(String key, String value) {
    synchronized (toDart) {
      for (JSONObject message : toDart) {
        JSONObject properties = message.optJSONObject("properties");
        if ("setPlotlineRedirectListener".equals(message.optString("method")) && properties != null && value.equals(properties.optString(key))) return true;
      }
    }
    return false;
  }

  private static <T> T find(View view, Class<T> type) {
    if (type.isInstance(view)) return type.cast(view);
    for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
      T found = find(((ViewGroup) view).getChildAt(i), type);
      if (found != null) return found;
    }
    return null;
  }

  private static long downTime;

  /** A touch event at (x, y), of the gesture that the last ACTION_DOWN started; the looper runs after it. */
  private static void touch(View view, int action, float x, float y) {
    event(view, action, x, y);
    shadowOf(Looper.getMainLooper()).idle();
  }

  private static void event(View view, int action, float x, float y) {
    if (action == MotionEvent.ACTION_DOWN) downTime = SystemClock.uptimeMillis();
    long time = Math.max(SystemClock.uptimeMillis(), downTime + (action == MotionEvent.ACTION_UP ? 40 : action == MotionEvent.ACTION_MOVE ? 20 : 0));
    view.dispatchTouchEvent(MotionEvent.obtain(downTime, time, action, x, y, 0));
  }

  /** A quick swipe by (dx, dy) from the middle of the view; what it does is done when this returns. */
  private static void swipe(View view, float dx, float dy) {
    float x = view.getWidth() / 2f - dx / 2;
    float y = view.getHeight() / 2f - dy / 2;
    event(view, MotionEvent.ACTION_DOWN, x, y);
    event(view, MotionEvent.ACTION_MOVE, x + dx / 2, y + dy / 2);
    event(view, MotionEvent.ACTION_UP, x + dx, y + dy);
  }

  /** A small PNG image. */
  private static byte[] png() throws Exception {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", out);
    return out.toByteArray();
  }

  /** A WAV file of A-law silence, 8 kHz mono: no decoder plays it here, so the player's clock runs alone. */
  private static byte[] wav(int seconds) {
    int samples = 8000 * seconds;
    ByteBuffer wav = ByteBuffer.allocate(44 + samples).order(ByteOrder.LITTLE_ENDIAN);
    wav.put("RIFF".getBytes()).putInt(36 + samples).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 6).putShort((short) 1)
        .putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8).put("data".getBytes()).putInt(samples);
    for (int i = 0; i < samples; i++) wav.put((byte) 0xD5);
    return wav.array();
  }

  /** An HLS segment of packed audio: ADTS frames (AAC LC, 8 kHz mono) with silent payloads. */
  private static byte[] adts(int frames) {
    int length = 11;
    ByteBuffer adts = ByteBuffer.allocate(frames * length);
    for (int i = 0; i < frames; i++) {
      adts.put(new byte[] {(byte) 0xFF, (byte) 0xF1, (byte) 0x6C, (byte) 0x40, (byte) (length >> 3), (byte) (((length & 7) << 5) | 0x1F), (byte) 0xFC, 0, 0, 0, 0});
    }
    return adts.array();
  }
}
