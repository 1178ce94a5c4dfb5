package pigeon.dispatch;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import installation.CrashlyticsCore;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CrashlyticsHandleTest {
  private final Context context = RuntimeEnvironment.getApplication();
  private final FirebaseApp app = FirebaseApp.initializeApp(
      context, new FirebaseOptions.Builder().setApplicationId("1:1:android:1").build());

  @After
  public void deleteApp() {
    app.delete();
  }

  @Test
  public void collectionFlagGatesWaitersAndIsKeptAcrossStarts() {
    CrashlyticsHandle crashlytics = CrashlyticsHandle.getInstance();
    assertSame(crashlytics, CrashlyticsHandle.getInstance());
    Task<Void> enabledAtStart = crashlytics.core.settings.completion.getTask();
    assertTrue(enabledAtStart.isComplete());

    crashlytics.setCollectionEnabled(false);
    Task<Void> waiting = crashlytics.core.settings.completion.getTask();
    assertFalse(waiting.isComplete());
    CrashlyticsCore nextStart = new CrashlyticsCore(app);
    assertFalse(nextStart.settings.isCollectionEnabled());
    assertFalse(nextStart.settings.completion.getTask().isComplete());

    crashlytics.setCollectionEnabled(true);
    assertTrue(waiting.isComplete());
    assertTrue(new CrashlyticsCore(app).settings.completion.getTask().isComplete());
  }
}
