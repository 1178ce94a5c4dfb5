/*
 * Checks branches that the app's classes take into library objects. Most tests build a class with
 * a kind number and the library objects it acts on, run it, and assert the effect on those
 * objects. Robolectric supplies the Android framework, so activities, views and the application
 * context are real enough to inspect result codes, finishing state and expanded action views.
 */
package app.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spanned;
import android.view.ContextThemeWrapper;
import android.view.MenuItem;
import android.view.View;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;
import androidx.media3.common.text.Cue;
import androidx.media3.common.text.CustomSpanBundler;
import androidx.media3.common.text.RubySpan;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.ExoPlayerImpl;
import androidx.work.impl.constraints.ConstraintListener;
import androidx.work.impl.constraints.trackers.ConstraintTracker;
import androidx.work.impl.constraints.trackers.Trackers;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;
import app.bridge2.DispatchRunnable;
import app.bridge2.MultiTagHandler;
import co.belrabex.hyperkyc.ui.FragmentNavigationClickListener;
import com.clevertap.android.sdk.gif.GifImageView;
import com.clevertap.android.sdk.inapp.CTInAppNativeInterstitialFragment;
import app.bridge3.PigeonHandler;
import app.bridge4.MultiCaseRunnable;
import app.player.PlayerStateListener;
import app.player.PlayerViewHolder;
import com.appsflyer.internal.AFj1uSDK;
import com.google.crypto.tink.InsecureSecretKeyAccess;
import com.google.crypto.tink.aead.AesGcmKey;
import com.google.crypto.tink.internal.ProtoKeySerialization;
import com.google.crypto.tink.proto.KeyData;
import com.google.crypto.tink.proto.OutputPrefixType;
import com.google.crypto.tink.shaded.protobuf.ByteString;
import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import installation.TaskRunnable;
import io.sentry.ILogger;
import io.sentry.SendCachedEnvelopeFireAndForgetIntegration;
import io.sentry.SentryLevel;
import io.sentry.android.core.SentryAndroidOptions;
import java.security.InvalidAlgorithmParameterException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import kotlin.Unit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Library branches of the merged classes, each run by building its class with its kind and the
 * targets its library passes, on the served library or its stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class LibraryBranchesTest {
  /**
   * TaskRunnable kind 20 sends cached events through the given SendFireAndForget. The failure must
   * not escape run; it is logged at ERROR through the overload that takes a throwable, the only
   * overload here that records anything. The expected line is the level, the message and the
   * throwable's message joined by spaces.
   */
  @Test
  public void sentryLogsAFailedSendOfCachedEvents() {
    SentryAndroidOptions options = new SentryAndroidOptions();
    List<String> logged = new ArrayList<>();
    options.setDebug(true);
    options.setLogger(new ILogger() {
      @Override public void log(SentryLevel level, String message, Object... args) {}
      @Override public void log(SentryLevel level, String message, Throwable throwable) { logged.add(level + " " + message + " " + throwable.getMessage()); }
      @Override public void log(SentryLevel level, Throwable throwable, String message, Object... args) {}
      @Override public boolean isEnabled(SentryLevel level) { return true; }
    });
    SendCachedEnvelopeFireAndForgetIntegration.SendFireAndForget offline = () -> {
      throw new IllegalStateException("offline");
    };
    new TaskRunnable(20, offline, options).run();
    assertEquals(Collections.singletonList("ERROR Failed trying to send cached events. offline"), logged);
  }

  /**
   * The executor runs tasks inline, so the tracker already holds its state when the dispatch runs.
   * DispatchRunnable kind 20 hands the tracker's current state to every entry of the list. The
   * same listener listed twice gets it twice, which gives [true, true].
   */
  @Test
  public void workConstraintStateReachesEachListener() {
    Context context = RuntimeEnvironment.getApplication();
    ConstraintTracker<Boolean> tracker = Trackers.getInstance(context, new WorkManagerTaskExecutor(Runnable::run)).getBatteryChargingTracker();
    tracker.setState(true);
    List<Object> states = new ArrayList<>();
    ConstraintListener<Object> listener = states::add;
    new DispatchRunnable(20, Arrays.asList(listener, listener), tracker).run();
    assertEquals(Arrays.asList(true, true), states);
  }

  /**
   * PigeonHandler turns a serialized key into an AesGcmKey. The TINK prefix keeps 7 as the id
   * requirement, and the key size comes from the length of the key bytes, 16. A 20-byte key is a
   * size AES-GCM does not take, so it is refused with InvalidAlgorithmParameterException.
   */
  @Test
  public void tinkParsesAnAesGcmKeyAndRefusesAnOddSize() throws Exception {
    ProtoKeySerialization serialization = aesGcm(new byte[16]);
    AesGcmKey key = (AesGcmKey) new PigeonHandler(0).parseKey(serialization, InsecureSecretKeyAccess.get());
    assertEquals(Integer.valueOf(7), key.getIdRequirementOrNull());
    assertEquals(16, key.getParameters().getKeySizeBytes());
    assertEquals(AesGcmKey.class, key.getClass());
    assertThrows(InvalidAlgorithmParameterException.class, () -> new PigeonHandler(0).parseKey(aesGcm(new byte[20]), null));
  }

  /**
   * Wraps the given key bytes as a version 0 AesGcmKey proto under its type name, with symmetric
   * material, TINK output prefix and id 7. Only the length of the bytes matters to the test.
   */
  private static ProtoKeySerialization aesGcm(byte[] keyValue) throws Exception {
    ByteString value = com.google.crypto.tink.proto.AesGcmKey.newBuilder().setVersion(0).setKeyValue(ByteString.copyFrom(keyValue)).build().toByteString();
    return ProtoKeySerialization.create("type.googleapis.com/google.crypto.tink.AesGcmKey", value,
        KeyData.KeyMaterialType.SYMMETRIC, OutputPrefixType.TINK, 7);
  }

  /**
   * The queue runs on an inline executor. The first task queues a second and then throws. The
   * exception still reaches the caller of execute, and the queued task runs anyway.
   */
  @Test
  public void appsFlyerQueueGoesOnAfterAThrowingTask() {
    List<String> ran = new ArrayList<>();
    AFj1uSDK queue = new AFj1uSDK(Runnable::run);
    assertThrows(IllegalStateException.class, () -> queue.execute(() -> {
      ran.add("first");
      queue.execute(() -> ran.add("second"));
      throw new IllegalStateException();
    }));
    assertEquals(Arrays.asList("first", "second"), ran);
  }

  /**
   * MultiCaseRunnable kind 8 is the scanner's timeout path: the activity gets RESULT_CANCELED with
   * a TIMEOUT extra set to true and is finishing.
   */
  @Test
  public void zxingTimeoutCancelsTheScanAndFinishes() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    new MultiCaseRunnable(8, new CaptureManager(activity, new DecoratedBarcodeView(activity))).run();
    assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("TIMEOUT", false));
    assertTrue(activity.isFinishing());
  }

  /**
   * The first run comes before any composition is set and must not throw. With a 60-frame, 30 fps
   * composition at progress 0.5, the second run passes the drawable's progress to the root layer
   * (within 0.02). It then leaves progressLock with its one permit, so the lock is released after
   * use.
   */
  @Test
  public void lottieMovesTheRootLayerToTheAnimatorsProgress() {
    app.render.AnimatedDrawable drawable = new app.render.AnimatedDrawable();
    new MultiCaseRunnable(99, drawable).run();
    drawable.setComposition(com.airbnb.lottie.LottieCompositionFactory.fromJsonStringSync(
        "{\"v\":\"5.5.2\",\"fr\":30,\"ip\":0,\"op\":60,\"w\":10,\"h\":10,\"layers\":[]}", null).getValue());
    drawable.setProgress(0.5f);
    float[] moved = {-1};
    drawable.rootLayer = progress -> moved[0] = progress;
    new MultiCaseRunnable(99, drawable).run();
    assertEquals(0.5f, moved[0], 0.02f);
    assertEquals(1, drawable.progressLock.availablePermits());
  }

  /**
   * Only an item flagged to collapse its action view can expand. The item is expanded first so
   * that kind 17 has an expanded view to collapse.
   */
  @Test
  public void androidxToolbarCollapsesItsActionView() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    // The androidx Toolbar reads its attributes from an AppCompat theme, so its context is wrapped
    // in one.
    Toolbar toolbar = new Toolbar(new ContextThemeWrapper(activity, androidx.appcompat.R.style.Theme_AppCompat));
    MenuItem search = toolbar.getMenu().add("Search").setActionView(new View(activity))
        .setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
    assertTrue(search.expandActionView());
    new MultiCaseRunnable(17, toolbar).run();
    assertFalse(search.isActionViewExpanded());
  }

  /**
   * Media3 playback states: 2 (buffering) runs neither callback, 3 (ready) runs the ready callback
   * once, and 4 (ended) then adds the ended callback after it.
   */
  @Test
  public void media3PlayerStateListenerRunsReadyWhenReadyAndEndedAtTheEnd() {
    List<String> ran = new ArrayList<>();
    PlayerStateListener listener = new PlayerStateListener(() -> { ran.add("ready"); return Unit.INSTANCE; }, new PlayerViewHolder(null),
        (ExoPlayerImpl) new ExoPlayer.Builder(RuntimeEnvironment.getApplication()).build(), () -> { ran.add("ended"); return Unit.INSTANCE; });
    listener.onPlaybackStateChanged(2); // buffering
    assertTrue(ran.isEmpty());
    listener.onPlaybackStateChanged(3);
    assertEquals(Arrays.asList("ready"), ran);
    listener.onPlaybackStateChanged(4);
    assertEquals(Arrays.asList("ready", "ended"), ran);
  }

  @Test
  public void media3CueComesBackFromItsBundleWithItsRubySpan() {
    Bundle ruby = new Bundle();
    ruby.putString(RubySpan.KEY_TEXT, "ha");
    ruby.putInt(RubySpan.KEY_POSITION, 1);
    Bundle span = new Bundle();
    span.putInt(CustomSpanBundler.KEY_START, 0);
    span.putInt(CustomSpanBundler.KEY_END, 2);
    span.putInt(CustomSpanBundler.KEY_TYPE, CustomSpanBundler.TYPE_RUBY);
    span.putBundle(CustomSpanBundler.KEY_PARAMS, ruby);
    Bundle bundle = new Bundle();
    bundle.putCharSequence(Cue.KEY_TEXT, "Hi there");
    bundle.putParcelableArrayList(Cue.KEY_CUSTOM_SPANS, new ArrayList<>(Collections.singletonList(span)));
    bundle.putFloat(Cue.KEY_LINE, 0.8f);
    bundle.putInt(Cue.KEY_LINE_TYPE, 0);
    Cue cue = (Cue) new MultiTagHandler(15).apply(bundle);
    assertEquals("Hi there", cue.text.toString());
    RubySpan[] spans = ((Spanned) cue.text).getSpans(0, 2, RubySpan.class);
    assertEquals("ha", spans[0].rubyText);
    assertEquals(0.8f, cue.line, 0f);
    assertEquals(Cue.DIMEN_UNSET, cue.position, 0f);
  }

  /**
   * commitNow attaches the fragment at once, so it already has its activity when the click acts.
   * FragmentNavigationClickListener kind 3 dismisses the interstitial, clears the gif view's
   * drawable and finishes the activity.
   */
  @Test
  public void cleverTapInterstitialCloseDismissesClearsTheGifAndFinishes() {
    FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    CTInAppNativeInterstitialFragment inApp = new CTInAppNativeInterstitialFragment();
    activity.getSupportFragmentManager().beginTransaction().add(inApp, "inapp").commitNow();
    inApp.gifImageView = new GifImageView(activity);
    inApp.gifImageView.setImageDrawable(new ColorDrawable(0xFF00FF00));
    new FragmentNavigationClickListener(inApp, 3).onClick(new View(activity));
    assertTrue(inApp.dismissed);
    assertEquals(null, inApp.gifImageView.getDrawable());
    assertTrue(activity.isFinishing());
  }
}
