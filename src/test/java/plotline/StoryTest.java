package plotline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import app.campaign.PlotlineSdk;
import app.data.CounterRecord;
import app.story.StoryDialog;
import app.story.StorySlideFragment;
import io.flutter.plugin.common.MethodChannel;
import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import server.SdkServer;

/**
 * Stories from the start: showStory opens the story dialog of the served story widget at the story
 * and slide asked for, its pager makes the slide pages, a tap moves on, and each slide shown is
 * sent to the server.
 */
@RunWith(RobolectricTestRunner.class)
public class StoryTest extends PluginDriver {
  @Test
  public void showStoryOpensTheStoryAndSlideAskedFor() throws Exception {
    String url = start(new File("examples/stories-data.json"));

    // Dart calls showStory as soon as init returns: the widgets may still be on their way, and the
    // story opens once they are saved.
    call("init", "apiKey", "test-key", "userId", "user-1", "endpoint", url);
    StoryDialog dialog = showStory("story-1", "s1-2", null);
    await(() -> slidePage(activity) != null);
    assertEquals(0, dialog.storyIndex);
    assertEquals(1, dialog.pager.getCurrentItem());
    assertTrue(slidePage(activity).imageView != null);
    await(() -> shown("s1-2"));
    // The last slide seen is stored for the row's seen borders.
    ExecutorService background = Executors.newSingleThreadExecutor();
    await(() -> background.submit(() -> {
      CounterRecord view = PlotlineSdk.getInstance().database.getStoryViewDao().getStoryById("story-1");
      return view != null && view.count == 1;
    }).get());

    // A tap on the story's last slide moves on to the next story.
    tap(slidePage(activity).getView());
    assertEquals(1, dialog.storyIndex);
    await(() -> shown("s2-1"));

    // With the widgets saved, showStory opens the story at once.
    dialog.dismiss();
    assertEquals(1, showStory("story-2", "s2-1", dialog).storyIndex);
  }

  /**
   * Calls showStory and returns the story dialog it opens. Robolectric's animation runner casts the
   * decor view's parent (a ViewRootImpl) to View: the dialog's scale-in is stopped before its first
   * frame (the runner gives up on an animation whose start time moved).
   */
  private StoryDialog showStory(String storyId, String slideId, StoryDialog previous) throws Exception {
    new MethodChannel(dart, "plotline").invokeMethod("showStory", map("storyId", storyId, "slideId", slideId));
    for (int i = 0; i < 500 && (!(ShadowDialog.getLatestDialog() instanceof StoryDialog) || ShadowDialog.getLatestDialog() == previous); i++) {
      if (shadowOf(Looper.getMainLooper()).isIdle()) Thread.sleep(10); else shadowOf(Looper.getMainLooper()).runOneTask();
    }
    StoryDialog dialog = (StoryDialog) ShadowDialog.getLatestDialog();
    dialog.getWindow().getDecorView().getAnimation().setStartTime(1);
    shadowOf(Looper.getMainLooper()).idle();
    return dialog;
  }

  private static StorySlideFragment slidePage(FragmentActivity activity) {
    for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
      if (fragment instanceof StorySlideFragment && fragment.getView() != null && fragment.isResumed()) return (StorySlideFragment) fragment;
    }
    return null;
  }

  private boolean shown(String slideId) {
    for (SdkServer.Request request : server.requests()) {
      if (request.bodyText().contains("\"slideId\":\"" + slideId + "\"") && request.bodyText().contains("\"show\"")) return true;
    }
    return false;
  }

  private static void tap(View view) {
    long now = SystemClock.uptimeMillis();
    view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, view.getWidth() * 0.75f + 1, 10, 0));
    view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, view.getWidth() * 0.75f + 1, 10, 0));
    shadowOf(Looper.getMainLooper()).idle();
  }
}
