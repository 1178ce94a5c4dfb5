package plotline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import app.campaign.PlotlineSdk;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;
import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import server.SdkServer;

/** Surveys from the plotline channel, answered as a user answers them, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class SurveyTest {
  private SdkServer server;
  private BinaryMessenger dart;

  @After
  public void stopServer() {
    if (server != null) server.stop();
  }

  @Test
  public void surveysAreShownAnsweredAndCompleted() throws Exception {
    server = new SdkServer(new File("stubs/server/sdk-data.json"));
    String url = server.start(0);
    FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    FlutterEngine engine = new FlutterEngine(activity);
    engine.getPlugins().add(new PlotlinePlugin());
    engine.getPlugins().attachToActivity(activity);
    dart = engine.getDartExecutor().dart;
    call("init", "apiKey", "test-key", "userId", "user-1", "endpoint", url);
    await(() -> PlotlineSdk.getInstance().isInitialized);

    // Job 11: the mock study's single-choice question; a tapped option is sent and the completion shows.
    call("showMockStudy");
    Dialog dialog = ShadowDialog.getLatestDialog();
    assertTrue(dialog.isShowing());
    View root = dialog.getWindow().getDecorView();
    assertTrue(find(root, "What is the fastest way to get user inputs?") != null);
    find(root, "Email Surveys").performClick();
    await(() -> !server.answers().isEmpty());
    JSONObject answer = server.answers().get(0);
    assertEquals("mockStudy", answer.getString("studyId"));
    assertEquals("question123", answer.getString("questionId"));
    assertEquals("[\"option3\"]", answer.getJSONArray("answer").toString());
    assertTrue(answer.getBoolean("isCompleted"));
    assertTrue(find(root, "Thanks for your input") != null);
    assertFalse(find(root, "Email Surveys") != null);
  }

  /** The shown view with this text, or null. */
  private static View find(View view, String text) {
    if (view.getVisibility() != View.VISIBLE) return null;
    if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        View found = find(((ViewGroup) view).getChildAt(i), text);
        if (found != null) return found;
      }
    }
    return null;
  }

  private static Map<String, Object> map(Object... keysAndValues) {
    Map<String, Object> map = new HashMap<>();
    for (int i = 0; i < keysAndValues.length; i += 2) map.put((String) keysAndValues[i], keysAndValues[i + 1]);
    return map;
  }

  /** Calls a method from the Dart end and lets the main looper run what it posts. */
  private void call(String method, Object... keysAndValues) {
    new MethodChannel(dart, "plotline").invokeMethod(method, map(keysAndValues));
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** Runs the main looper until the condition holds (the SDK works on its executors and OkHttp's threads). */
  private static void await(Callable<Boolean> condition) throws Exception {
    for (int i = 0; i < 500; i++) {
      shadowOf(Looper.getMainLooper()).idle();
      if (condition.call()) return;
      Thread.sleep(10);
    }
    throw new AssertionError("timed out");
  }
}
