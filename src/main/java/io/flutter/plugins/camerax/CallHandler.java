/*
 * Serves as one callback object behind several unrelated interfaces: the int id picks which branch
 * a method runs, and obj holds the single target that the branch casts and acts on. Flutter
 * message-channel calls close a recording, start a camera-permission request, or report the app
 * files directory. Media listener events and task continuations are forwarded to listeners or
 * helpers built from obj. Camera futures get their completers here, either through a capture
 * callback or by storing the completer on a waiter. The class keeps no state beyond id and obj, so
 * the behavior is fixed once the object is built.
 */
package io.flutter.plugins.camerax;

import android.content.Context;
import android.hardware.camera2.CameraCharacteristics;

import androidx.media3.common.Player;

import com.google.android.gms.tasks.Task;

import io.sentry.android.core.SentryAndroidOptions;
import io.sentry.SentryLevel;
import io.sentry.SentryOptions;

import java.io.File;
import java.util.ArrayList;

public final class CallHandler implements io.flutter.plugin.common.BasicMessageChannel.MessageHandler, androidx.media3.common.util.ListenerSet.Event, com.google.android.datatransport.runtime.synchronization.SynchronizationGuard.CriticalSection, androidx.camera.camera2.internal.compat.workaround.CameraCharacteristicsProvider, androidx.concurrent.futures.CallbackToFutureAdapter.Resolver, com.google.android.gms.tasks.SuccessContinuation {
    /**
     * Branch selector: onMessage handles 0, 1 and everything else; invoke handles 6, 7 and 8;
     * attachCompleter handles 13 and everything else.
     */
    public final int id;
    /**
     * Target of the chosen branch, cast without checks, so an obj whose type does not match the id
     * fails with ClassCastException only when the method runs.
     */
    public final Object obj;

    public CallHandler(int id, Object obj) {
        this.id = id;
        this.obj = obj;
    }

    /**
     * The first argument is discarded; only id and obj are stored.
     */
    public CallHandler(int id, Object first, Object obj) {
        this.id = id;
        this.obj = obj;
    }

    /**
     * eventTime and time are not stored, and id is fixed at 9, which invoke sends to its default
     * branch, where it returns without acting.
     */
    public CallHandler(androidx.media3.exoplayer.analytics.AnalyticsListener.EventTime eventTime, Object obj, long time) {
        this.id = 9;
        this.obj = obj;
    }

    /**
     * Both tasks are combined with Tasks.whenAllComplete, and SurveyHandler (activate's step) then
     * runs on fetcher.executor with the two original tasks.
     */
    @Override
    public Task then(Object ignored) {
        com.google.firebase.remoteconfig.FirebaseRemoteConfig fetcher = (com.google.firebase.remoteconfig.FirebaseRemoteConfig) obj;
        // Both cache reads return Tasks; whenAllComplete finishes once both are done, whether each
        // succeeded or failed, so the continuation has to inspect each original task itself.
        Task<com.google.firebase.remoteconfig.internal.ConfigContainer> fetchedTask = fetcher.fetchedConfigsCache.get();
        Task<com.google.firebase.remoteconfig.internal.ConfigContainer> activatedTask = fetcher.activatedConfigsCache.get();
        Task allTasks = com.google.android.gms.tasks.Tasks.whenAllComplete(fetchedTask, activatedTask);
        app.plotline.survey.SurveyHandler continuation = new app.plotline.survey.SurveyHandler(fetcher, fetchedTask, activatedTask);
        return allTasks.continueWithTask(fetcher.executor, continuation);
    }

    @Override
    public Object get(CameraCharacteristics.Key key) {
        // obj must be a CameraCharacteristicsCompat; the lookup is delegated to it unchanged.
        return ((androidx.camera.camera2.internal.compat.CameraCharacteristicsCompat) obj).get(key);
    }

    /**
     * Returns true only if a startup_crash file existed in the outbox directory. A null outbox
     * path or any Throwable while touching the file yields false, and each case is logged.
     */
    public Boolean checkStartupCrashMarker() {
        boolean startupCrashed = false;
        SentryOptions options = (SentryAndroidOptions) obj;
        String outboxPath = options.getOutboxPath();
        if (outboxPath == null) {
            options.getLogger().log(SentryLevel.DEBUG, "Outbox path is null, the startup crash marker file does not exist");
        } else {
            File file = new File(outboxPath, "startup_crash");
            try {
                boolean exists = file.exists();
                // The marker is deleted once read, so a later call returns false unless the file
                // is recreated; if the delete fails, only an error is logged, and this call still
                // reports true.
                if (exists && !file.delete()) {
                    options.getLogger().log(SentryLevel.ERROR, "Failed to delete the startup crash marker file. %s.", file.getAbsolutePath());
                }
                startupCrashed = exists;
            } catch (Throwable loggerError) {
                options.getLogger().log(SentryLevel.ERROR, "Error reading/deleting the startup crash marker file on the disk", loggerError);
            }
        }
        return startupCrashed;
    }

    public void refreshIfOpened() {
        // Reissues the repeating capture requests with the session's current config, but only
        // while the session is OPENED; in any other state the call does nothing.
        androidx.camera.camera2.internal.CaptureSession session = (androidx.camera.camera2.internal.CaptureSession) obj;
        // The state check and the request share the session lock, so the state cannot change between them.
        synchronized (session.mSessionLock) {
            if (session.mState == androidx.camera.camera2.internal.CaptureSession.State.OPENED) {
                session.issueRepeatingCaptureRequests(session.mSessionConfig);
            }
        }
    }

    @Override
    public Object attachCompleter(androidx.concurrent.futures.CallbackToFutureAdapter.Completer completer) {
        // Both branches hand the completer to something that completes it later and return a
        // string that only labels the operation.
        switch (id) {
            case 13: {
                // For id 13, the still capture's future succeeds with null when the capture
                // completes and fails with ImageCaptureException ERROR_CAMERA_CLOSED when it is
                // cancelled.
                androidx.camera.core.impl.CameraCaptureCallback callback = new androidx.camera.core.impl.CameraCaptureCallback() {
                    @Override
                    public void onCaptureCompleted(androidx.camera.core.impl.CameraCaptureResult result) {
                        completer.set(null);
                    }

                    @Override
                    public void onCaptureCancelled() {
                        completer.setException(new androidx.camera.core.ImageCaptureException(androidx.camera.core.ImageCapture.ERROR_CAMERA_CLOSED,
                                "Capture request is cancelled because camera is closed", null));
                    }
                };
                ((androidx.camera.core.impl.CaptureConfig.Builder) obj).addCameraCaptureCallback(callback);
                return "submitStillCapture";
            }
            default: {
                // For any other id, the completer is stored on the waiter so the waiter can
                // complete it later. The label includes the waiter's toString.
                androidx.camera.camera2.internal.compat.workaround.WaitForRepeatingRequestStart waiter = (androidx.camera.camera2.internal.compat.workaround.WaitForRepeatingRequestStart) obj;
                waiter.mStartStreamingCompleter = completer;
                return "WaitForRepeatingRequestStart[" + waiter + "]";
            }
        }
    }

    /**
     * Resets the metrics store held in obj and returns null, because the critical-section contract
     * needs a return value.
     */
    public Object h() {
        ((com.google.android.datatransport.runtime.scheduling.persistence.ClientHealthMetricsStore) obj).resetClientMetrics();
        return null;
    }

    /** Resets the client health metrics inside the uploader's critical section (obj is its metrics store). */
    @Override
    public Object execute() {
        return h();
    }

    @Override
    public void onMessage(Object message, io.flutter.plugin.common.BasicMessageChannel.Reply reply) {
        // In cases 0 and default, any Throwable is turned into the reply list, so those paths
        // reply once. Case 1 can throw before it replies.
        switch (id) {
            case 0: {
                RecordingHostApiImpl api = (RecordingHostApiImpl) obj;
                ArrayList<Object> results = new ArrayList<>();
                // message must be a List whose index 0 is a Number or null. Converting through
                // Number accepts both Integer and Long from the codec, and null stays null.
                Number number = (Number) ((ArrayList) message).get(0);
                try {
                    Long identifier = number == null ? null : Long.valueOf(number.longValue());
                    // A successful close is reported as a one-element list holding null.
                    api.getRecording(identifier).close();
                    results.add(0, null);
                } catch (Throwable e) {
                    results = GeneratedCameraXLibrary.wrapError(e);
                }
                reply.reply(results);
                return;
            }
            case 1: {
                // Case 1 does not reply directly. The ResultReply is passed to a
                // CallbackDispatcher with id 5, whose onPermissionsResult replies later.
                ArrayList results = new ArrayList<>();
                Boolean enableAudio = (Boolean) ((ArrayList) message).get(0);
                ResultReply resultReply = new ResultReply(results, reply);
                SystemServicesHostApiImpl host = (SystemServicesHostApiImpl) (GeneratedCameraXLibrary.SystemServicesHostApi) obj;
                // A missing activity throws to the channel before any listener is registered or
                // any reply is sent.
                if (host.activity == null) {
                    throw new IllegalStateException("Activity must be set to request camera permissions.");
                }
                CameraPermissionsManager permissionsManager = new CameraPermissionsManager();
                permissionsManager.ongoing = false;
                androidx.fragment.app.FragmentActivity activity = host.activity;
                CameraPermissionsManager.PermissionsRegistry permissionsRegistry = host.permissionsRegistry;
                // Unboxing a null enableAudio throws NullPointerException here, before any reply.
                boolean audioRequested = enableAudio;
                CallbackDispatcher callback = new CallbackDispatcher(5, resultReply);
                if (permissionsManager.ongoing) {
                    callback.onPermissionsResult("CameraPermissionsRequestOngoing",
                            "Another request is ongoing and multiple requests cannot be handled at once.");
                } else if (androidx.core.content.ContextCompat.checkSelfPermission(activity, "android.permission.CAMERA") == 0
                        && (!audioRequested || androidx.core.content.ContextCompat.checkSelfPermission(activity, "android.permission.RECORD_AUDIO") == 0)) {
                    callback.onPermissionsResult(null, null);
                } else {
                    // The listener clears the ongoing flag before forwarding the error code and
                    // description, so the flag is already reset when the reply is sent.
                    permissionsRegistry.addListener(new CameraPermissionsManager.CameraRequestPermissionsListener((errorCode, description) -> {
                        permissionsManager.ongoing = false;
                        callback.onPermissionsResult(errorCode, description);
                    }));
                    permissionsManager.ongoing = true;
                    // Asks for camera plus record-audio when audio was requested, otherwise for
                    // camera alone. The outcome reaches the registry listener, not this method.
                    androidx.core.app.ActivityCompat.requestPermissions(activity,
                            audioRequested
                            ? new String[]{"android.permission.CAMERA", "android.permission.RECORD_AUDIO"}
                            : new String[]{"android.permission.CAMERA"}, 9796);
                }
                return;
            }
            default: {
                // Default: replies with the path of the app's internal files directory.
                io.flutter.plugins.pathprovider.PathProviderPlugin api = (io.flutter.plugins.pathprovider.PathProviderPlugin) obj;
                ArrayList<Object> results = new ArrayList<>();
                try {
                    Context context = api.context;
                    File filesDir = context.getFilesDir();
                    // If getFilesDir returns null, the path falls back to "files" under
                    // PathUtils.getDataDirectory(context).
                    results.add(0, (filesDir == null ? new File(io.flutter.util.PathUtils.getDataDirectory(context), "files") : filesDir).getPath());
                } catch (Throwable e) {
                    // Failures are wrapped with the path-provider Messages helper rather than the
                    // camera library's helper.
                    results = io.flutter.plugins.pathprovider.Messages.wrapError(e);
                }
                reply.reply(results);
                return;
            }
        }
    }

    @Override
    public void invoke(Object listener) {
        // Forwards one event to a media listener. id 6 passes the playback info's isPlaying, id 7
        // passes obj as the cue group, id 8 passes obj as the playback error, and any other id
        // returns without calling the listener.
        switch (id) {
            case 6:
                ((Player.Listener) listener).onIsPlayingChanged(((androidx.media3.exoplayer.PlaybackInfo) obj).isPlaying());
                return;
            case 7:
                ((Player.Listener) listener).onCues((androidx.media3.common.text.CueGroup) obj);
                return;
            case 8:
                // The event time is not kept.
                ((androidx.media3.exoplayer.analytics.AnalyticsListener) listener).onPlayerError(null, (androidx.media3.common.PlaybackException) obj);
                return;
            default:
                return;
        }
    }
}
