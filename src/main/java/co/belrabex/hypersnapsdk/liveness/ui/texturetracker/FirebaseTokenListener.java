/*
 * Holds three untyped references whose meaning depends on which method runs. trackActivityFrames
 * takes a Sentry ActivityLifecycleIntegration, a weak activity reference and the activity's name,
 * and records frame counts for a finished transaction. then takes FirebaseMessaging, a sender key
 * and the previously stored token; it saves a newly received messaging token and broadcasts it
 * when it changed. onEnd takes a TexturePresenter, a liveness response and an error, and hands the
 * result to TexturePresenter.deliverLivenessResult. Each method casts the fields to its own types,
 * so only the method matching the constructor arguments may be called.
 */
package co.belrabex.hypersnapsdk.liveness.ui.texturetracker;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import co.belrabex.hypersnapsdk.helpers.HVLottieHelper;
import co.belrabex.hypersnapsdk.model.LivenessResponse;
import co.belrabex.hypersnapsdk.objects.HVError;

import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.Store;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FcmBroadcastProcessor;

import io.sentry.android.core.ActivityLifecycleIntegration;
import io.sentry.android.core.ActivityFramesTracker;
import io.sentry.SentryLevel;
import io.sentry.SentryOptions;
import io.sentry.ITransaction;
import io.sentry.protocol.MeasurementValue;
import io.sentry.protocol.SentryId;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.HashMap;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Tasks;

import com.google.firebase.FirebaseApp;

public final class FirebaseTokenListener implements SuccessContinuation, HVLottieHelper.Listener {
    public final Object receiver;
    public final Object firstArg;
    public final Object secondArg;

    public void trackActivityFrames(ITransaction transaction) {
        ActivityLifecycleIntegration integration = (ActivityLifecycleIntegration) this.receiver;
        Reference activityReference = (WeakReference) this.firstArg;
        String activityName = (String) this.secondArg;
        // The activity is held weakly, so it may already be gone. In that case only a warning is
        // logged, and only when options is set.
        Activity activity = (Activity) activityReference.get();
        if (activity != null) {
            ActivityFramesTracker framesTracker = integration.activityFramesTracker;
            SentryId transactionId = transaction.getEventId();
            // Locking the tracker means removing the start snapshot and storing measurements
            // cannot interleave with other code that also locks this tracker.
            synchronized (framesTracker) {
                if (framesTracker.isFrameMetricsAggregatorAvailable()) {
                    installation.TaskRunnable task = new installation.TaskRunnable(19, framesTracker, activity);
                    ActivityFramesTracker.FrameCounts frameDiff = null;
                    framesTracker.runSafelyOnUiThread(task, null);
                    // Removing the snapshot means a second call for the same activity finds none
                    // and records nothing.
                    ActivityFramesTracker.FrameCounts startCounts = (ActivityFramesTracker.FrameCounts) framesTracker.frameCountAtStartSnapshots.remove(activity);
                    if (startCounts != null) {
                        ActivityFramesTracker.FrameCounts endCounts = framesTracker.calculateCurrentFrameCounts();
                        if (endCounts != null) {
                            // Each count is the end value minus the start value. For example, 500
                            // total frames at start and 620 at end give 120 frames for this
                            // transaction.
                            int total = endCounts.totalFrames - startCounts.totalFrames;
                            int slow = endCounts.slowFrames - startCounts.slowFrames;
                            int frozen = endCounts.frozenFrames - startCounts.frozenFrames;
                            frameDiff = new ActivityFramesTracker.FrameCounts(total, slow, frozen);
                        }
                    }
                    if (frameDiff != null) {
                        int totalFrames = frameDiff.totalFrames;
                        // Measurements are stored, keyed by the transaction's event ID, only when
                        // at least one of the three differences is nonzero.
                        if (totalFrames != 0 || frameDiff.slowFrames != 0 || frameDiff.frozenFrames != 0) {
                            MeasurementValue totalValue = new MeasurementValue(totalFrames, "none");
                            MeasurementValue slowValue = new MeasurementValue(frameDiff.slowFrames, "none");
                            MeasurementValue frozenValue = new MeasurementValue(frameDiff.frozenFrames, "none");
                            HashMap map = new HashMap<>();
                            map.put("frames_total", totalValue);
                            map.put("frames_slow", slowValue);
                            map.put("frames_frozen", frozenValue);
                            framesTracker.activityMeasurements.put(transactionId, map);
                        }
                    }
                }
            }
        } else {
            SentryOptions options = integration.options;
            if (options != null) {
                options.getLogger()
                        .log(SentryLevel.WARNING, "Unable to track activity frames as the Activity %s has been destroyed.", activityName);
            }
        }
    }

    @Override
    public final Task then(Object obj) {
        FirebaseMessaging firebaseMessaging = (FirebaseMessaging) this.receiver;
        String senderKey = (String) this.firstArg;
        Store.Token previousToken = (Store.Token) this.secondArg;
        String token = (String) obj;
        Store store = FirebaseMessaging.getStore(firebaseMessaging.context);
        FirebaseApp firebaseApp = firebaseMessaging.firebaseApp;
        // The default app gets an empty prefix. Any other app prefixes the key with its
        // persistence key, so tokens of different apps do not share an entry.
        String appKey = "[DEFAULT]".equals(firebaseApp.getName()) ? "" : firebaseApp.getPersistenceKey();
        String metadataValue = firebaseMessaging.metadata.getAppVersionCode();
        synchronized (store) {
            // The token is encoded together with the app version code and the current time. If
            // encoding gives null, nothing is written.
            String serializedToken = Store.Token.encode(token, metadataValue, System.currentTimeMillis());
            if (serializedToken != null) {
                SharedPreferences.Editor edit = store.store.edit();
                String valueOf = String.valueOf("|T|");
                String valueOf2 = String.valueOf(senderKey);
                // The key is the app key, then |T|, then the sender key, then |*. For the default
                // app and a sender key S, this gives |T|S|*.
                edit.putString(new StringBuilder(((appKey.length() + 0) + valueOf.length()) + valueOf2.length()).append(appKey).append(valueOf).append(valueOf2).append("|*").toString(), serializedToken);
                // commit writes synchronously, so the token is persisted before the change check
                // below runs.
                edit.commit();
            }
        }
        // A NEW_TOKEN intent is broadcast only when the token is new and only for the default app.
        // A token is new when there is no previous token or when its value differs.
        if (previousToken == null || !token.equals(previousToken.token)) {
            FirebaseApp firebaseApp2 = firebaseMessaging.firebaseApp;
            if ("[DEFAULT]".equals(firebaseApp2.getName())) {
                if (Log.isLoggable("FirebaseMessaging", 3)) {
                    String appName = firebaseApp2.getName();
                    Log.d("FirebaseMessaging", new StringBuilder(String.valueOf(appName).length() + 32).append("Invoking onNewToken for app: ").append(appName).toString());
                }
                Intent intent = new Intent("com.google.firebase.messaging.NEW_TOKEN");
                intent.putExtra("token", token);
                new FcmBroadcastProcessor(firebaseMessaging.context).process(intent);
            }
        }
        // The token itself is the continuation's result, whether or not it changed.
        return Tasks.forResult(token);
    }

    @Override
    public final void onEnd() {
        TexturePresenter.deliverLivenessResult((TexturePresenter) this.receiver, (LivenessResponse) this.firstArg, (HVError) this.secondArg);
    }

    public FirebaseTokenListener(Object receiver, Object firstArg, Object secondArg) {
        this.receiver = receiver;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
    }
}
