package plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.WindowManager;
import androidx.fragment.app.FragmentActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.StandardMessageCodec;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The host handlers of firebase_core, shared_preferences, url_launcher and wakelock_plus (branches
 * of the merged classes) as Dart reaches them: pigeon messages on the channels that each plugin
 * sets up when attached to the engine stand-in, answered with the value or the wrapped error.
 */
@RunWith(RobolectricTestRunner.class)
public class PluginHostHandlersTest {
  private BinaryMessenger dart;

  /** A pigeon data class as Dart writes it: its type code and its fields. */
  static final class Data {
    final int type;
    final List<?> fields;

    Data(int type, Object... fields) {
      this.type = type;
      this.fields = Arrays.asList(fields);
    }
  }

  private static final StandardMessageCodec DART = new StandardMessageCodec() {
    @Override
    protected void writeValue(ByteArrayOutputStream stream, Object value) {
      if (!(value instanceof Data)) {
        super.writeValue(stream, value);
        return;
      }
      stream.write(((Data) value).type);
      super.writeValue(stream, ((Data) value).fields);
    }
  };

  @Test
  public void hostHandlersAnswerTheirChannels() throws Exception {
    FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    FlutterEngine engine = new FlutterEngine(activity);
    engine.getPlugins().add(new io.flutter.plugins.firebase.core.FlutterFirebaseCorePlugin());
    engine.getPlugins().add(new prefs.SharedPreferencesPlugin());
    engine.getPlugins().add(new launcher.UrlLauncherPlugin());
    engine.getPlugins().add(new toggle.WakelockPlusPlugin());
    dart = engine.getDartExecutor().dart;

    // wakelock_plus: without an activity the toggle is refused; with one, the screen is kept on.
    String toggle = "wakelock_plus_platform_interface.WakelockPlusApi.toggle";
    assertEquals("IllegalStateException", send(toggle, new Data(128, true)).get(1));
    engine.getPlugins().attachToActivity(activity);
    assertEquals(Collections.singletonList(null), send(toggle, new Data(128, true)));
    assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);

    // firebase_core: an app is made from Dart's options, set, read back, deleted.
    String core = "firebase_core_platform_interface.";
    Map<?, ?> app = (Map<?, ?>) send(core + "FirebaseCoreHostApi.initializeApp", "second",
        new Data(128, "key", "1:1:android:1", "1", "project")).get(0);
    assertEquals("second", app.get("name"));
    assertEquals("project", ((Map<?, ?>) app.get("options")).get("projectId"));
    assertEquals(Collections.singletonList(null), send(core + "FirebaseAppHostApi.setAutomaticDataCollectionEnabled", "second", false));
    assertEquals(false, com.google.firebase.FirebaseApp.getInstance("second").isDataCollectionDefaultEnabled());
    assertEquals(Collections.singletonList(null), send(core + "FirebaseAppHostApi.delete", "second"));
    assertEquals(3, send(core + "FirebaseAppHostApi.delete", "second").size());
    assertEquals(3, send(core + "FirebaseCoreHostApi.optionsFromResource").size());

    // shared_preferences: doubles and lists are stored under their prefixes; a clash is refused.
    String prefs = "shared_preferences_android.SharedPreferencesApi.";
    assertEquals(true, send(prefs + "setDouble", "d", 1.5).get(0));
    assertEquals(3, send(prefs + "setDouble", "d", null).size());
    assertEquals(true, send(prefs + "setString", "s", "text").get(0));
    assertEquals("RuntimeException", send(prefs + "setString", "s", "VGhpcyBpcyB0aGUgcHJlZml4IGZvciBEb3VibGUu1").get(1));
    assertEquals(true, send(prefs + "setStringList", "l", Arrays.asList("a", "b")).get(0));
    Map<String, ?> stored = activity.getSharedPreferences("FlutterSharedPreferences", 0).getAll();
    assertEquals("VGhpcyBpcyB0aGUgcHJlZml4IGZvciBEb3VibGUu1.5", stored.get("d"));
    assertTrue(((String) stored.get("l")).startsWith("VGhpcyBpcyB0aGUgcHJlZml4IGZvciBhIGxpc3Qu"));

    // url_launcher: nothing handles the URL on this device, yet openUrlInApp starts the browser.
    String launcher = "url_launcher_android.UrlLauncherApi.";
    assertEquals(false, send(launcher + "canLaunchUrl", "https://example.com").get(0));
    assertEquals(true, send(launcher + "openUrlInApp", "https://example.com", false,
        new Data(128, true, true, Collections.singletonMap("A", "b")), new Data(129, true)).get(0));
    Intent started = shadowOf(activity).getNextStartedActivity();
    assertEquals("https://example.com", started.getDataString());
    assertEquals("b", started.getBundleExtra(android.provider.Browser.EXTRA_HEADERS).getString("A"));
    assertEquals(Collections.singletonList(null), send(launcher + "closeWebView"));
    assertEquals("close action", shadowOf(activity.getApplication()).getBroadcastIntents().get(0).getAction());
  }

  private List<?> send(String name, Object... args) throws Exception {
    List<?>[] reply = {null};
    new BasicMessageChannel<Object>(dart, "dev.flutter.pigeon." + name, DART)
        .send(Arrays.asList(args), value -> reply[0] = (List<?>) value);
    for (int waited = 0; reply[0] == null && waited < 250; waited++) {
      shadowOf(Looper.getMainLooper()).idle();
      if (reply[0] == null) Thread.sleep(20);
    }
    assertNotNull("no reply to " + name, reply[0]);
    return reply[0];
  }
}
