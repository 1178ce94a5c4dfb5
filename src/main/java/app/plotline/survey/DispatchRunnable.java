/*
 * Each case casts the one stored target to the type it needs, so the action id and the target's
 * type must agree or run throws ClassCastException. Most cases forward to a single method on the
 * target. The longer ones show an image popup and schedule its timeout, mark listeners started and
 * flush them, record an app-start draw metric, end a slow Firebase service bind, and reset the SDK
 * session count when an activity tracker resumes. Ids 12 and 13 do nothing, and any id beyond 24
 * treats the target as a ByteArrayInputStream for StreamProcessor.
 */
package app.plotline.survey;

import android.util.Log;
import android.view.Gravity;
import android.view.View;

import androidx.camera.core.impl.T_2;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.media3.exoplayer.dash.DashMediaSource;

import com.appsflyer.AFLogger;
import com.appsflyer.internal.AFb1rSDK;
import com.google.firebase.messaging.WithinAppServiceConnection;
import perfmetrics.AppStartTrace;
import perfmetrics.Timer;

import io.sentry.android.core.AppLifecycleIntegration;

import java.io.ByteArrayInputStream;

import app.campaign.ActivityTracker;
import app.campaign.PlotlineSdk;
import app.campaign.ScreenLauncher;
import app.dispatch.Dispatcher;
import app.handlers.TaskRunner;
import app.inspect.ExecutorHolder;
import app.inspect.MainThreadRunnable;
import app.journey.LoaderConfig;
import app.kyc.ui.ImagePopupWindow;
import app.listener.Listeners;
import app.player2.VideoPlayerView;
import camera2.CaptureSession;
import camera2.ConfigHolder;
import camera2.DeviceStateTask;
import channel.EventSink;
import com.google.common.util.concurrent.Futures;
import jobs.Job;
import media.MediaRenderer;
import perfmetrics.MetricRecord;
import perfmetrics.SessionRecord;
import pipeline.PipelineStage;
import pipeline.PipelineTask;
import pipeline.StageCallback;
import results.ResultTask;
import scheduler.ScheduledTask;
import streams.StreamProcessor;
import workers.Worker;

// Runs one of several deferred actions, chosen by actionId, on the given target.
public final class DispatchRunnable implements Runnable {
    /**
     * Picks the case in run. Values 0 to 24 have their own cases, and any other value reaches the
     * default.
     */
    public final int actionId;
    /**
     * Untyped, because its real type depends on actionId.
     */
    public final Object target;

    public DispatchRunnable(int actionId, Object target) {
        this.actionId = actionId;
        this.target = target;
    }

    @Override // java.lang.Runnable
    public final void run() {
        Object obj = this.target;
        switch (this.actionId) {
            case 0:
                // Shows the popup centered on the activity's root view. When
                // loaderMaxDuration is positive, it posts TaskRunner 1 after that many
                // milliseconds. The popup is stored on ScreenLauncher even if there was no
                // activity or showing failed.
                LoaderConfig loaderConfig = (LoaderConfig) obj;
                ImagePopupWindow imagePopupWindow = new ImagePopupWindow(loaderConfig);
                try {
                    if (imagePopupWindow.activity != null) {
                        imagePopupWindow.showAtLocation(imagePopupWindow.activity.getWindow().getDecorView().getRootView(), Gravity.CENTER, 0, 0);
                        // The inner try means a failure while scheduling the timeout still leaves
                        // the popup showing.
                        try {
                            int maxDuration = imagePopupWindow.config.loaderMaxDuration;
                            if (maxDuration > 0) {
                                imagePopupWindow.handler.postDelayed(new TaskRunner(1, imagePopupWindow), maxDuration);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                ScreenLauncher.getInstance().popupWindow = imagePopupWindow;
                break;
            case 1:
                ((Dispatcher) obj).dispatch();
                break;
            case 2:
                ImagePopupWindow.dismissNow((ImagePopupWindow) obj);
                break;
            case 3:
                ContentLoadingProgressBar contentLoadingProgressBar = (ContentLoadingProgressBar) obj;
                System.currentTimeMillis();
                contentLoadingProgressBar.setVisibility(View.VISIBLE);
                break;
            case 4:
                Listeners listeners = (Listeners) obj;
                // started is set before flush, so the flush runs with the listeners already marked
                // as started.
                listeners.started = true;
                listeners.flush();
                break;
            case 5:
                ((Job) obj).process();
                break;
            case 6:
                ((ScheduledTask) obj).execute();
                break;
            case 7:
                ((Worker) obj).start();
                break;
            case 8:
                ((EventSink) obj).notImplemented();
                break;
            case 9:
                android.app.Activity captureActivity = (android.app.Activity) obj;
                Log.d("b", "Finishing due to inactivity");
                captureActivity.finish();
                break;
            case 10:
                PipelineStage stage = (PipelineStage) obj;
                // The callback is attached to the stage's result future and runs on the stage's
                // own executor when that future completes.
                Futures.addCallback(stage.result(), new StageCallback(stage), stage.executor);
                break;
            case 11:
                ((PipelineTask) obj).start();
                break;
            case 12:
            case 13:
                // AppsFlyer's internal steps: the served AppsFlyer has no public member that does them.
                break;
            case 14:
                WithinAppServiceConnection.BindRequest bindRequest = (WithinAppServiceConnection.BindRequest) obj;
                // Logs the intent action, then completes the bind's task with null. trySetResult
                // does nothing if the task has already completed, so a late timeout is harmless.
                Log.w("FirebaseMessaging", "Service took too long to process intent: " + bindRequest.intent.getAction() + " finishing.");
                bindRequest.taskCompletionSource.trySetResult(null);
                break;
            case 15:
                ((AppLifecycleIntegration) obj).removeObserver();
                break;
            case 16:
                AppStartTrace appStartTrace = (AppStartTrace) obj;
                // Records only on the first run: the draw time is set here, so later runs add nothing.
                // It adds an onDraw subtrace, a class-load subtrace when the class-load time is set, the foreground
                // attribute, the onDraw count and the session. prepareWrite precedes each direct
                // write to the builder's instance.
                if (appStartTrace.onDrawPostAtFrontOfQueueTime == null) {
                    appStartTrace.onDrawPostAtFrontOfQueueTime = new Timer();
                    MetricRecord.Builder drawBuilder = MetricRecord.newBuilder();
                    drawBuilder.setName("_experiment_onDrawFoQ");
                    drawBuilder.setStartTime(appStartTrace.getStartTimerCompat().wallClockMicros);
                    drawBuilder.setDuration(appStartTrace.getStartTimerCompat().getDurationMicros(appStartTrace.onDrawPostAtFrontOfQueueTime));
                    MetricRecord drawMetric = drawBuilder.build();
                    MetricRecord.Builder traceBuilder = appStartTrace.experimentTtid;
                    traceBuilder.addSubtrace(drawMetric);
                    if (appStartTrace.firebaseClassLoadTime != null) {
                        MetricRecord.Builder classLoadBuilder = MetricRecord.newBuilder();
                        classLoadBuilder.setName("_experiment_procStart_to_classLoad");
                        classLoadBuilder.setStartTime(appStartTrace.getStartTimerCompat().wallClockMicros);
                        classLoadBuilder.setDuration(appStartTrace.getStartTimerCompat().getDurationMicros(appStartTrace.getClassLoadTimeCompat()));
                        traceBuilder.addSubtrace(classLoadBuilder.build());
                    }
                    // The foreground check is stored as the string "true" or "false" because trace
                    // attributes are string-valued.
                    String foreground = appStartTrace.systemForegroundCheck ? "true" : "false";
                    traceBuilder.prepareWrite();
                    MetricRecord.attributes(traceBuilder.instance).put("systemDeterminedForeground", foreground);
                    traceBuilder.putCounter(appStartTrace.onDrawCount, "onDrawCount");
                    SessionRecord session = appStartTrace.startSession.build();
                    traceBuilder.prepareWrite();
                    MetricRecord.addSession(traceBuilder.instance, session);
                    appStartTrace.logExperimentTrace(traceBuilder);
                }
                break;
            case 17:
                ResultTask resultTask = (ResultTask) obj;
                // Hands the source's current value to the result's success callback.
                resultTask.result.success(resultTask.source.value());
                break;
            case 18:
                ((DashMediaSource) obj).startLoadingManifest();
                break;
            case 19:
                ActivityTracker activityTracker = (ActivityTracker) obj;
                try {
                    // resumed and the zeroed session count are set before any executor work. When
                    // the SDK has no executorHolder, nothing is queued.
                    activityTracker.resumed = true;
                    PlotlineSdk.getInstance().sessionCount = 0;
                    if (PlotlineSdk.getInstance().executorHolder != null) {
                        ExecutorHolder executorHolder = PlotlineSdk.getInstance().executorHolder;
                        try {
                            // A failure to queue the runnable is printed but does not undo the
                            // state set above.
                            executorHolder.executor.execute(new MainThreadRunnable(0, executorHolder));
                        } catch (Exception e3) {
                            e3.printStackTrace();
                        }
                    }
                } catch (Exception unused) {
                    // Failures while resuming are ignored.
                }
                break;
            case 20:
                MediaRenderer mediaRenderer = (MediaRenderer) obj;
                // pendingRefresh is set before refresh runs, so the refresh sees it as true.
                mediaRenderer.pendingRefresh = true;
                mediaRenderer.refresh();
                break;
            case 21:
                ((VideoPlayerView) obj).update();
                break;
            case 22:
                ((ConfigHolder) obj).apply();
                break;
            case 23:
                ((DeviceStateTask) obj).execute();
                break;
            case 24:
                T_2.a(((CaptureSession) obj).executor);
                break;
            default:
                StreamProcessor.process((ByteArrayInputStream) obj);
                break;
        }
    }
}
