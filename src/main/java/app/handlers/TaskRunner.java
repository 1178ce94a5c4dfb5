/*
 * Performs one deferred action picked by an integer kind fixed at construction, casting the single
 * stored target to the type that kind expects, so whoever builds a runner must pair each kind with
 * a matching target or run() throws ClassCastException. Many branches make a single call on the
 * target, while a few do more inline: snapshotting scheduled decision flows under a lock, enabling
 * the SDK from a pending JSON flag, stopping cached performance traces, deleting files, or
 * reopening a camera. Both fields are final, so the action is decided entirely by the constructor.
 */
package app.handlers;

import android.content.Context;
import android.view.View;

import androidx.camera.core.Logger;
import app.bridge4.DeferredCall;
import so.plotline.insights.Database.ValueComparator;
import app.camera.CameraController;
import app.camera.CaptureSession;
import app.camera.ProcessingSession;
import app.campaign.PlotlineSdk;
import app.campaign.ScreenLauncher;
import app.channel.Callback;
import app.checks.Preconditions;
import app.controls.ControlGroup;
import app.controls.ControlHost;
import app.inspect.DecisionFlowManager;
import app.inspect.InitTask;
import app.kyc.ui.ImagePopupWindow;
import app.listener.ListenerHub;
import app.perf.ChannelCache;
import app.plotline.SdkUtils;
import app.scheduler.TaskQueue;
import app.tasks.PendingTask;
import app.logging.DebugLog;
import app.view.ViewUpdater;
import app.workaround.ResourceTracker;
import app.workaround.ResourceUtils;
import webview.WebViewBridge;

import androidx.camera.core.impl.SessionConfig;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.fragment.app.Fragment;

import co.belrabex.hypersnapsdk.components.camera.HVFacePreview;

import com.appsflyer.AFLogger;
import com.appsflyer.internal.AFd1iSDK;
import com.google.firebase.perf.metrics.HttpMetric;
import com.google.firebase.perf.metrics.Trace;
import android.app.Activity;

import io.sentry.android.core.AppLifecycleIntegration;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.locks.ReentrantLock;

import kotlin.jvm.functions.Function1;

import org.json.JSONObject;

// Runs one of several deferred actions on its target, selected by kind.
public final class TaskRunner implements Runnable {
    /**
     * Values 0 to 25 have their own branches; any other value falls through to the profile-writing
     * default.
     */
    public final int kind;
    /**
     * Must be non-null for every kind except 14, whose branch checks for a null file array.
     */
    public final Object target;

    public TaskRunner(int kind, Object obj) {
        this.kind = kind;
        this.target = obj;
    }

    /**
     * Builds kind 20 directly, so run() reports a surface-reset error to this listener.
     */
    public TaskRunner(SessionConfig.ErrorListener errorListener, SessionConfig config) {
        this.kind = 20;
        this.target = errorListener;
    }

    @Override
    public final void run() {
        StringBuilder sb2;
        // Only the kind 22 branch uses this builder.
        switch (this.kind) {
            case 0:
                ((StoryPresets) this.target).volumeIcon.setVisibility(View.GONE);
                return;
            case 1:
                ((ImagePopupWindow) this.target).dismiss();
                return;
            case 2:
                ((ContentLoadingProgressBar) this.target).setVisibility(View.GONE);
                return;
            case 3:
                DecisionFlowManager decisionFlowManager = (DecisionFlowManager) this.target;
                ArrayList arrayList = decisionFlowManager.decisionFlows;
                try {
                    DebugLog.log("Scheduled Decision Flows: " + arrayList.size());
                    // An empty list schedules nothing; otherwise the list is copied while the
                    // manager's lock is held, so the background task works on a snapshot that
                    // later changes to the shared list cannot affect, and finally releases the
                    // lock even if copying throws. Any exception is printed and swallowed.
                    if (!arrayList.isEmpty()) {
                        ReentrantLock lock = decisionFlowManager.lock;
                        lock.lock();
                        ArrayList arrayList2;
                        try {
                            arrayList2 = new ArrayList(arrayList);
                        } finally {
                            lock.unlock();
                        }
                        // The comparator built with 5 and the manager is set as the task's
                        // callback, while a plain instance carries the snapshot into
                        // SdkUtils.executeTask.
                        ValueComparator flowCallback = new ValueComparator(5, decisionFlowManager);
                        ValueComparator task = new ValueComparator();
                        task.campaigns = arrayList2;
                        task.callback = flowCallback;
                        SdkUtils.executeTask(task);
                    }
                    return;
                } catch (Exception e10) {
                    e10.printStackTrace();
                    return;
                }
            case 4:
                InitTask initTask = (InitTask) this.target;
                String str = initTask.triggerKey;
                try {
                    JSONObject jSONObject = PlotlineSdk.getInstance().pendingJson;
                    // Only a present key whose value is Boolean true enables the SDK and registers
                    // a focus listener on the current activity; a null pending object, a missing
                    // key or false does nothing, and a non-Boolean value throws
                    // ClassCastException, which the catch prints.
                    if (jSONObject != null && jSONObject.has(str) && ((Boolean) jSONObject.get(str)).booleanValue()) {
                        PlotlineSdk.getInstance().isEnabledInternal = Boolean.TRUE;
                        ScreenLauncher.registerFocusListener(PlotlineSdk.getInstance().getCurrentActivity());
                        return;
                    }
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            case 5:
                ((DeferredCall) this.target).call();
                return;
            case 6:
                ((ListenerHub.Subscription) this.target).dispatch();
                return;
            case 7:
                Callback callback = (Callback) this.target;
                HashMap<Integer, Trace> hashMap = ChannelCache.traces;
                try {
                    // Traces are stopped and cleared first; if that throws, the error callback
                    // runs and the HTTP metrics are left as they are.
                    Iterator<Trace> traceIterator = hashMap.values().iterator();
                    while (traceIterator.hasNext()) {
                        traceIterator.next().stop();
                    }
                    hashMap.clear();
                } catch (Exception e) {
                    callback.error(e);
                    return;
                }
                HashMap<Integer, HttpMetric> hashMap2 = ChannelCache.httpMetrics;
                try {
                    Iterator<HttpMetric> channelIterator = hashMap2.values().iterator();
                    while (channelIterator.hasNext()) {
                        channelIterator.next().stop();
                    }
                    hashMap2.clear();
                    // success(null) is reached only after both maps have been stopped and cleared;
                    // if success itself throws, the catch reports that exception through error.
                    callback.success(null);
                    return;
                } catch (Exception e) {
                    callback.error(e);
                    return;
                }
            case 8:
                ((WebViewBridge) this.target).refresh();
                return;
            case 9:
                // zxing CaptureManager closing: its finish() is private and only finishes the
                // activity, so the branch is handed the activity.
                ((Activity) this.target).finish();
                return;
            case 10:
                // Fragment's postponed-transition timeout: its public entry starts the transition.
                ((Fragment) this.target).startPostponedEnterTransition();
                return;
            case 11:
                HVFacePreview.showPreview((HVFacePreview) this.target);
                return;
            case 12:
                // AppsFlyer's lambda applying a log action to its registered log clients; that
                // registry has no public member, so the action is applied to the SDK's logger.
                ((Function1) this.target).invoke(new AFLogger());
                return;
            case 13:
                // AppsFlyer's lambda running a queued request task (a Callable); its public call().
                try {
                    ((AFd1iSDK) this.target).call();
                } catch (Exception e) {
                    // run() cannot throw the checked exception from call(), so it is logged here;
                    // the message passed may be null.
                    AFLogger.afErrorLog(e.getMessage(), e);
                }
                return;
            case 14:
                File[] files = (File[]) this.target;
                // Each entry is deleted recursively in array order.
                if (files != null) {
                    for (File file : files) {
                        io.sentry.util.FileUtils.deleteRecursively(file);
                    }
                    return;
                }
                return;
            case 15:
                ((io.sentry.android.core.ActivityFramesTracker) this.target).frameMetricsAggregator.stop();
                return;
            case 16:
                ((AppLifecycleIntegration) this.target).removeObserver();
                return;
            case 17:
                PendingTask.execute((PendingTask) this.target);
                return;
            case 18:
                ((ViewUpdater) this.target).update();
                return;
            case 19:
                ControlHost controlHost = (ControlHost) this.target;
                // Both controls get the same enabled flag, read once, so they stay in step.
                ControlGroup controlGroup = controlHost.controls;
                boolean enabled = controlHost.enabled;
                controlGroup.primary.setEnabled(enabled);
                controlGroup.secondary.setEnabled(enabled);
                return;
            case 20:
                SessionConfig.SessionError sessionError = SessionConfig.SessionError.SESSION_ERROR_SURFACE_NEEDS_RESET;
                // The config is not kept, so the listener is told of the error without it.
                ((SessionConfig.ErrorListener) this.target).onError(null, sessionError);
                return;
            case 21:
                CameraController.StateCallback.ReopenTask reopenTask = (CameraController.StateCallback.ReopenTask) this.target;
                // A cancelled task does nothing; otherwise the camera must still be REOPENING or
                // checkState throws, and shouldForceOpen decides between forceOpen and open, both
                // called with true.
                if (!reopenTask.cancelled) {
                    Preconditions.checkState(null, reopenTask.this$1.this$0.state == CameraController.State.REOPENING);
                    if (reopenTask.this$1.shouldForceOpen()) {
                        reopenTask.this$1.this$0.forceOpen(true);
                        return;
                    } else {
                        reopenTask.this$1.this$0.open(true);
                        return;
                    }
                }
                return;
            case 22:
                ProcessingSession processingSession = (ProcessingSession) this.target;
                // Logs the session id before deinitialising, for example "== deInitSession (id=3)"
                // for session 3.
                sb2 = new StringBuilder("== deInitSession (id=");
                sb2.append(processingSession.sessionId);
                sb2.append(")");
                Logger.d("ProcessingCaptureSession", sb2.toString());
                processingSession.processor.deInitSession();
                return;
            case 23:
                CaptureSession captureSession = (CaptureSession) this.target;
                // The session is passed to its own finishSession as the session to finish.
                captureSession.finishSession(captureSession);
                return;
            case 24:
                // Only the resource field of the tracker entry is handed to ResourceUtils.release.
                ResourceUtils.release(((ResourceTracker.Entry) this.target).resource);
                return;
            case 25:
                ((TaskQueue.Job) this.target).execute();
                return;
            default:
                // Unknown kinds land here, so target must be a Context.
                // ProfileInstaller's own direct executor and empty diagnostics, without forcing a
                // rewrite: its public writeProfile(Context).
                androidx.profileinstaller.ProfileInstaller.writeProfile((Context) this.target);
        }
    }
}
