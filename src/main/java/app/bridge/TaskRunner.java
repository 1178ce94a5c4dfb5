/*
 * Carries a numeric kind, a target and one argument, so that one Runnable type can hold many
 * unrelated deferred calls. run() switches on kind, casts target and argument to the types that
 * kind expects and performs that call. Kinds 0 to 28 each have their own branch, and any other
 * value takes the default branch. The casts happen only inside run(), so a kind paired with
 * objects of the wrong types fails with a ClassCastException when it runs, not when it is built.
 * The fields are final, so one instance repeats the same call each time it runs.
 */
package app.bridge;

import io.flutter.plugins.firebase.analytics.FlutterFirebaseAnalyticsPlugin;

import app.audio.AudioInput;

import app.camera.CameraTaskRunner;
import app.camera.PreviewHolder;
import app.camera.SurfaceHandoff;

import app.camera2.ConfigHolder;

import io.flutter.plugin.common.MethodCall;

import app.checks.Conditions;

import app.components.LazyValueSet;

import com.google.firebase.FirebaseOptions;

import pigeon.dispatch.CrashlyticsHandle;

import app.dispatch.CaptureCompleter;
import app.dispatch.CaptureQuirks;
import app.dispatch.ProcessingInfo;

import app.dispatch2.FirebaseMessagingApi;

import app.encoder.BufferSource;
import app.encoder.EncoderCore;
import app.encoder.EncoderStateMap;

import androidx.media3.extractor.SeekMap;

import app.fonts.FontLoader;

import app.inject.ProvidedValue;

import app.journey.TypedHolder;

import app.list.ListEntry;
import app.list.ListRowBinder;

import app.listener.GlRenderer;
import app.listener.Listeners;
import app.listener.SurfaceReleaser;


import app.player2.ResultCallback;
import app.player2.ViewUtils;

import app.preview.SurfaceViewImpl;
import app.preview.TextureViewImpl;

import androidx.camera.core.impl.CameraCaptureCallback;
import app.recording.ConsumerHost;
import app.recording.RecordingEvent;

import app.session.SessionConfigurator;

import app.tasks.Callback;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import app.text.TextHandler;

import androidx.camera.core.impl.utils.Threads;

import app.work.ExecutionListener;
import app.work.Presenter;

import app.workid.WorkId;

import dispatch.HlsPlayer;

import android.app.Activity;
import android.content.Context;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.graphics.Typeface;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.TotalCaptureResult;
import android.media.MediaCodec;
import android.view.Surface;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.camera.core.impl.SessionConfig;
import androidx.camera.core.impl.LiveDataObservable;
import androidx.media3.extractor.metadata.icy.IcyHeaders;

import co.belrabex.hypersnapsdk.activities.HVFaceInstructionActivity;
import co.belrabex.hypersnapsdk.activities.HVRetakeActivity;
import co.belrabex.hypersnapsdk.helpers.HVGenericCallback;
import co.belrabex.hypersnapsdk.liveness.ui.texturetracker.TexturePresenter;
import co.belrabex.hypersnapsdk.objects.HVError;

import androidx.core.util.Consumer;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Executor;

// Runs one of several deferred calls, chosen by kind, on a target with one argument.
public final class TaskRunner implements Runnable {
    /**
     * Selects the branch of run(); any value outside 0 to 28 takes the default branch.
     */
    public final int kind;
    /**
     * The object acted on; its required type depends on kind.
     */
    public final Object target;
    /**
     * The single input to the call, for example the work id passed to every listener for kind 21.
     */
    public final Object argument;

    /**
     * Stores the three values as given; nothing is checked until run().
     */
    public TaskRunner(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public void run() {
        // Used only by kind 3 as the live flag: it stays 0 unless the stream's length and duration
        // are both unknown.
        int i = 0;
        // Kind 3's data type, which becomes 7 when the source is live.
        int dataType = 1;
        switch (this.kind) {
            case 0:
                ((androidx.camera.camera2.interop.Camera2CameraControl) this.target).updateConfig((androidx.concurrent.futures.CallbackToFutureAdapter.Completer) this.argument);
                return;
            case 1:
                LazyValueSet outer = (LazyValueSet) this.target;
                ProvidedValue provider = (ProvidedValue) this.argument;
                // The null check and the add happen under the set's own lock, so they act as one
                // step for any code that locks the same object.
                synchronized (outer) {
                    // While values is still null the provider is queued without being resolved;
                    // once values exists, get() is called at once and its result is added.
                    if (outer.values == null) {
                        outer.pendingProviders.add(provider);
                    } else {
                        outer.values.add(provider.get());
                    }
                }
                return;
            case 2:
                ((PreviewHolder.SurfaceListener) this.target).onSurfaceRequested((SurfaceHandoff) this.argument);
                return;
            case 3:
                HlsPlayer hlsPlayer = (HlsPlayer) this.target;
                IcyHeaders icyHeaders = hlsPlayer.icyHeaders;
                SeekMap manifest = (SeekMap) this.argument;
                // When icy headers are present, an unseekable map with duration
                // -9223372036854775807 is used instead of the extractor's seek map.
                hlsPlayer.seekInfo = icyHeaders == null ? manifest : new SeekMap.Unseekable(-9223372036854775807L);
                hlsPlayer.durationUs = manifest.getDurationUs();
                // Live only when the length was not known and the seek map reports
                // -9223372036854775807 as its duration; for example, a known length keeps i at 0
                // and dataType at 1 whatever the duration is.
                if (!hlsPlayer.lengthKnown && manifest.getDurationUs() == -9223372036854775807L) {
                    i = 1;
                }
                hlsPlayer.live = i != 0;
                if (i != 0) {
                    dataType = 7;
                }
                hlsPlayer.dataType = dataType;
                // The first seek map completes preparation; a seek map that arrives after
                // preparation is reported to the listener with the new duration, the given map's
                // seekability and the live flag.
                if (hlsPlayer.prepared) {
                    long durationUs = hlsPlayer.durationUs;
                    boolean seekable = manifest.isSeekable();
                    boolean live = hlsPlayer.live;
                    hlsPlayer.listener.onSeekInfoChanged(durationUs, seekable, live);
                } else {
                    hlsPlayer.finishPreparation();
                }
                return;
            case 4:
                ProcessingInfo processingInfo = (ProcessingInfo) this.target;
                CaptureCompleter captureCompleter = processingInfo.completer;
                // checkMainThread throws if this runs off the main thread.
                Threads.checkMainThread();
                // A completer that has already finished ignores later results, so a second final
                // result is dropped.
                if (!captureCompleter.finished) {
                    // The image-captured future must already be done; otherwise checkState throws
                    // with this message.
                    Conditions.checkState("onImageCaptured() must be called before onFinalResult()", captureCompleter.captureState.future.isDone());
                    // The completer is marked finished before the image is dispatched, so a repeat
                    // of this task falls into the finished check above.
                    captureCompleter.markFinished();
                    CaptureQuirks request = captureCompleter.request;
                    Executor executor = request.getExecutor();
                    // The image proxy is delivered through kind 1 of the camera runner on the
                    // request's own executor, not on the main thread.
                    executor.execute(new CameraTaskRunner(1, request, (androidx.camera.core.ImageProxy) this.argument));
                    return;
                }
                return;
            case 5:
                Callback callback = (Callback) this.argument;
                FlutterFirebaseAnalyticsPlugin plugin = (FlutterFirebaseAnalyticsPlugin) this.target;
                try {
                    FirebaseAnalytics firebaseAnalytics = plugin.analytics;
                    // A failure to schedule comes back as a failed task. await then throws, and
                    // callback.onError receives it. await blocks the running thread.
                    Task sessionTask = firebaseAnalytics.getSessionId();
                    callback.onSuccess((Long) Tasks.await(sessionTask));
                    return;
                } catch (Exception e) {
                    callback.onError(e);
                    return;
                }
            case 6:
                Callback optionsCallback = (Callback) this.argument;
                FirebaseMessagingApi messagingApi = (FirebaseMessagingApi) this.target;
                try {
                    // A null result means the options could not be built from the app's resources;
                    // this is reported to the callback as an error rather than thrown.
                    FirebaseOptions options = FirebaseOptions.fromResource(messagingApi.context);
                    if (options == null) {
                        optionsCallback.onError(new Exception("Failed to load FirebaseOptions from resource. Check that you have defined values.xml correctly."));
                        return;
                    }
                    // On success the callback gets the options as the map that optionsToMap
                    // builds.
                    optionsCallback.onSuccess(FirebaseMessagingApi.optionsToMap(options));
                    return;
                } catch (Exception e2) {
                    optionsCallback.onError(e2);
                    return;
                }
            case 7:
                Listeners listeners = (Listeners) this.target;
                // Counts this surface among those handed out by the listeners.
                listeners.pendingSurfaces++;
                GlRenderer renderer = listeners.renderer;
                // The renderer is activated and prepared before its texture id is read, since the
                // new SurfaceTexture is bound to that id.
                renderer.setActive(true);
                renderer.prepare();
                SurfaceTexture surfaceTexture = new SurfaceTexture(renderer.textureId);
                SurfaceHandoff surfaceHandoff = (SurfaceHandoff) this.argument;
                // The buffers take the requested resolution; for example, a 1280x720 request gives
                // 1280x720 buffers.
                surfaceTexture.setDefaultBufferSize(surfaceHandoff.resolution.getWidth(), surfaceHandoff.resolution.getHeight());
                Surface surface = new Surface(surfaceTexture);
                SurfaceReleaser releaser = new SurfaceReleaser(listeners, surfaceTexture, surface);
                // The consumer receives the surface together with the listeners' executor and a
                // releaser that holds both the texture and the surface.
                surfaceHandoff.provideSurface(surface, listeners.executor, releaser);
                // Frame-available callbacks go to the listeners on their handler's thread.
                surfaceTexture.setOnFrameAvailableListener(listeners, listeners.handler);
                return;
            case 8:
                MethodCall methodCall = (MethodCall) this.target;
                Callback collectionCallback = (Callback) this.argument;
                try {
                    // A call without an enable key yields null, which is passed on unchanged.
                    Boolean enabled = (Boolean) methodCall.argument("enable");
                    CrashlyticsHandle.getInstance().setCollectionEnabled(enabled);
                    // Success carries no value; an exception from the cast or the call goes to
                    // onError instead.
                    collectionCallback.onSuccess(null);
                    return;
                } catch (Exception e3) {
                    collectionCallback.onError(e3);
                    return;
                }
            case 9:
                ((ConsumerHost) this.target).handleEvent((RecordingEvent) this.argument);
                return;
            case 10:
                CameraCaptureCallback observer = (CameraCaptureCallback) this.target;
                SessionConfig.BaseBuilder useCaseConfig = (SessionConfig.Builder) this.argument;
                // The observer is removed from both callback lists of the builder, the repeating
                // capture list and the single-capture list.
                useCaseConfig.mCaptureConfigBuilder.mCameraCaptureCallbacks.remove(observer);
                useCaseConfig.mSingleCameraCaptureCallbacks.remove(observer);
                return;
            case 11:
                AudioInput audioInput = (AudioInput) this.target;
                // Provider state changes are applied only while the source is configured or
                // started; a released source throws, and any other state ignores the change.
                switch (audioInput.state) {
                    case CONFIGURED:
                    case STARTED: {
                        BufferSource.State currentState = audioInput.providerState;
                        BufferSource.State newState = (BufferSource.State) this.argument;
                        // Equal states are skipped, so updateProviderState runs only on a real
                        // change.
                        if (currentState != newState) {
                            audioInput.updateProviderState(newState);
                        }
                        break;
                    }
                    case RELEASED:
                        throw new AssertionError("AudioSource is released");
                    default:
                        break;
                }
                return;
            case 12:
                EncoderCore.CodecCallback codecCallback = (EncoderCore.CodecCallback) this.target;
                // Case number for the encoder's current state
                int stateCase = EncoderStateMap.BY_ORDINAL[codecCallback.outer.state.ordinal()];
                // Cases 1, 8 and 9 ignore the codec error; cases 2 to 7 report it with code 1 and
                // the exception's message; any other value throws.
                if (stateCase != 1 && stateCase != 8 && stateCase != 9) {
                    if (stateCase == 2 || stateCase == 3 || stateCase == 4 || stateCase == 5 || stateCase == 6 || stateCase == 7) {
                        MediaCodec.CodecException codecException = (MediaCodec.CodecException) this.argument;
                        codecCallback.outer.reportError(1, codecException.getMessage(), codecException);
                        return;
                    }
                    throw new IllegalStateException("Unknown state: " + codecCallback.outer.state);
                }
                return;
            case 13:
                LiveDataObservable.LiveDataObserverAdapter observerWrapper = (LiveDataObservable.LiveDataObserverAdapter) this.target;
                // The new data reaches the observer only while the wrapper is active; once it is
                // inactive the result is dropped.
                if (observerWrapper.mActive.get()) {
                    LiveDataObservable.Result result = (LiveDataObservable.Result) this.argument;
                    observerWrapper.mObserver.onNewData(result.mValue);
                    return;
                }
                return;
            case 14:
                // constraintlayout ViewTransition's tag step. Its setsTag/clearsTag fields are
                // package-private (and 2.0.1 has no ViewTransition), so the target is the id pair.
                int[] transition = (int[]) this.target;
                Object obj = this.argument;
                // A -1 in either slot turns that step off; slot 0 stamps each view with the
                // current nanoTime under that tag id, and slot 1 sets its tag to null.
                if (transition[0] != -1) {
                    for (View view : (View[]) obj) {
                        view.setTag(transition[0], Long.valueOf(System.nanoTime()));
                    }
                }
                if (transition[1] != -1) {
                    for (View child : (View[]) obj) {
                        child.setTag(transition[1], null);
                    }
                    return;
                }
                return;
            case 15:
                HVFaceInstructionActivity.finishWithError((HVFaceInstructionActivity) this.target, (HVError) this.argument);
                return;
            case 16:
                HVRetakeActivity.removeUnkeptFiles((HVRetakeActivity) this.target, (List) this.argument);
                return;
            case 17:
                TexturePresenter.deliverRequestData((HVGenericCallback) this.target, (HashMap) this.argument);
                return;
            case 18:
                // AppsFlyer's lambda handing the context to one of its internal tasks (AFj1rSDK,
                // absent from the served SDK, with no public member doing it): the task's action.
                ((Consumer<Context>) this.target).accept((Context) this.argument);
                return;
            case 19:
                ((SurfaceViewImpl.SurfaceCallback) this.target).outer.requestHandler.handle((SurfaceHandoff) this.argument);
                return;
            case 20:
                TextureViewImpl textureViewImpl = (TextureViewImpl) this.target;
                SurfaceHandoff pendingRequest = textureViewImpl.pendingRequest;
                // The pending request and result are cleared only when the argument is the request
                // still pending; a stale request leaves a newer pending pair in place.
                if (pendingRequest != null && pendingRequest == ((SurfaceHandoff) this.argument)) {
                    textureViewImpl.pendingRequest = null;
                    textureViewImpl.pendingResult = null;
                }
                // The release callback runs at most once here, because it is cleared right after
                // it is called.
                co.belrabex.crashguard.utils.SurfaceReleaseCallback releaseCallback = textureViewImpl.releaseCallback;
                if (releaseCallback != null) {
                    releaseCallback.a();
                    textureViewImpl.releaseCallback = null;
                    return;
                }
                return;
            case 21:
                notifyListeners();
                return;
            case 22:
                ((io.sentry.android.core.ActivityFramesTracker) this.target).frameMetricsAggregator.add((Activity) this.argument);
                return;
            case 23:
                io.sentry.cache.PersistingOptionsObserver cache = (io.sentry.cache.PersistingOptionsObserver) this.target;
                io.sentry.protocol.SdkVersion sdkVersion = (io.sentry.protocol.SdkVersion) this.argument;
                if (sdkVersion == null) {
                    cache.setSdkVersion(null);
                    return;
                } else {
                    cache.setSdkVersion(sdkVersion);
                    return;
                }
            case 24:
                ((TextHandler) this.target).handle((String) this.argument);
                return;
            case 25:
                ListRowBinder binder = (ListRowBinder) this.target;
                ListEntry entry = (ListEntry) this.argument;
                // The entry's value updates the target reached through the binder's owner and its
                // outer instance.
                binder.owner.outer.target.update(entry.value);
                return;
            case 26:
                View targetView = (View) this.target;
                ResultCallback resultCallback = (ResultCallback) this.argument;
                // Stays false if reading the accessibility info throws, so an error produces a
                // null result.
                boolean visibleToUser = false;
                try {
                    // A fresh node info is filled in by the view to learn whether the user can see
                    // it, and is then recycled.
                    AccessibilityNodeInfo info = AccessibilityNodeInfo.obtain();
                    targetView.onInitializeAccessibilityNodeInfo(info);
                    visibleToUser = info.isVisibleToUser();
                    info.recycle();
                } catch (Exception error) {
                    error.printStackTrace();
                }
                // A visible view is first scrolled into view, then its on-screen bounds are sent
                // in a TypedHolder built with 0; any other view gets null.
                if (visibleToUser) {
                    ViewUtils.scrollIntoView(targetView);
                    RectF rectF = ViewUtils.getBoundsOnScreen(targetView);
                    resultCallback.onResult(new TypedHolder(0, rectF));
                    return;
                }
                resultCallback.onResult(null);
                return;
            case 27:
                ((FontLoader.LoadCallback) this.target).onLoaded((Typeface) this.argument);
                return;
            case 28: {
                ConfigHolder.SessionCallback sessionCallback = (ConfigHolder.SessionCallback) this.target;
                // Listeners that return true are collected and removed after the loop, because
                // removing from a HashSet while iterating it throws
                // ConcurrentModificationException.
                HashSet hashSet = new HashSet();
                HashSet resultListeners = sessionCallback.listeners;
                for (ConfigHolder.ResultListener listener : (HashSet<ConfigHolder.ResultListener>) resultListeners) {
                    if (listener.onCaptureResult((TotalCaptureResult) this.argument)) {
                        hashSet.add(listener);
                    }
                }
                if (!hashSet.isEmpty()) {
                    resultListeners.removeAll(hashSet);
                    return;
                }
                return;
            }
            default:
                ((SessionConfigurator.StateCallbackWrapper) this.target).delegate.onReady((CameraCaptureSession) this.argument);
                return;
        }
    }

    /**
     * Calls each listener with the work id and false while holding the presenter's lock, so code
     * that takes the same lock cannot change the list during the loop.
     */
    private void notifyListeners() {
        Presenter presenter = (Presenter) this.target;
        WorkId workId = (WorkId) this.argument;
        synchronized (presenter.lock) {
            for (ExecutionListener listener : (ArrayList<ExecutionListener>) presenter.listeners) {
                listener.onExecuted(workId, false);
            }
        }
    }
}
