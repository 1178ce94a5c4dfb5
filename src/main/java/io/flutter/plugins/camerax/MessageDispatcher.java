/*
 * Dispatches by int id over one target object. Channel messages create or query metering points,
 * previews, camera binding, recorders, resolution strategies and video-capture rotation. Font-load
 * callbacks set a typeface on a view or a holder, and media listener events are forwarded. Each
 * channel case reads positional arguments, calls the host API cast from obj, and replies with a
 * one-element list or a wrapped error. attachCompleter cancels focus and metering on the focus
 * control's own executor.
 */
package io.flutter.plugins.camerax;

import android.graphics.Typeface;
import android.widget.TextView;

import androidx.media3.common.Player;

import io.flutter.embedding.engine.renderer.FlutterRenderer;
import io.flutter.view.TextureRegistry;

import java.util.ArrayList;
import java.util.Objects;

public final class MessageDispatcher implements io.flutter.plugin.common.BasicMessageChannel.MessageHandler, androidx.media3.common.util.ListenerSet.Event, app.fonts.FontLoader.LoadCallback, androidx.concurrent.futures.CallbackToFutureAdapter.Resolver {
    /**
     * Selects the onLoaded, onMessage and invoke branches; attachCompleter ignores it.
     */
    public final int id;
    /**
     * Target object, cast to whatever type the running branch expects.
     */
    public final Object obj;

    public MessageDispatcher(int id, Object obj) {
        this.id = id;
        this.obj = obj;
    }

    /**
     * This constructor always sets id 7, which sends invoke() to its DecoderCounters branch.
     */
    public MessageDispatcher(androidx.media3.exoplayer.analytics.AnalyticsListener.EventTime eventTime, androidx.media3.exoplayer.DecoderCounters obj) {
        this.id = 7;
        this.obj = obj;
    }

    @Override
    public void onLoaded(Typeface typeface) {
        switch (id) {
            case 8:
                // For id 8, a loaded typeface is applied and the view is made VISIBLE (0). A null
                // typeface leaves the view's font and visibility unchanged.
                if (typeface != null) {
                    TextView textView = (TextView) obj;
                    textView.setTypeface(typeface);
                    textView.setVisibility(0);
                }
                return;
            default: {
                xc.FontStyle fontHolder = (xc.FontStyle) obj;
                // A null typeface keeps whatever font it already held.
                if (typeface != null) {
                    fontHolder.font = typeface;
                }
                return;
            }
        }
    }

    @Override
    public Object attachCompleter(androidx.concurrent.futures.CallbackToFutureAdapter.Completer completer) {
        androidx.camera.camera2.internal.FocusMeteringControl focusControl = (androidx.camera.camera2.internal.FocusMeteringControl) obj;
        Runnable task = () -> focusControl.cancelFocusAndMeteringInternal(completer);
        // The cancel runs on the control's executor rather than inline. The returned string only
        // labels the operation.
        focusControl.mExecutor.execute(task);
        return "cancelFocusAndMetering";
    }

    @Override
    public void onMessage(Object message, io.flutter.plugin.common.BasicMessageChannel.Reply reply) {
        switch (id) {
            case 0: {
                // Case 0 does not read message, and it replies with the float constant 0.15F boxed
                // as a Double.
                GeneratedCameraXLibrary.MeteringPointHostApi api = (GeneratedCameraXLibrary.MeteringPointHostApi) obj;
                ArrayList<Object> results = new ArrayList<>();
                try {
                    MeteringPointHostApiImpl.MeteringPointProxy proxy = ((MeteringPointHostApiImpl) api).proxy;
                    results.add(0, Double.valueOf(0.15F));
                } catch (Throwable e) {
                    results = GeneratedCameraXLibrary.wrapError(e);
                }
                reply.reply(results);
                return;
            }
            case 1: {
                // Case 1 creates a new surface producer on each call and replies with that
                // producer's id.
                PreviewHostApiImpl host = (PreviewHostApiImpl) obj;
                ArrayList<Object> results = new ArrayList<>();
                Number number = (Number) ((ArrayList) message).get(0);
                try {
                    Long identifier = number == null ? null : Long.valueOf(number.longValue());
                    androidx.camera.core.Preview preview = (androidx.camera.core.Preview) host.instanceManager.getInstance(identifier);
                    Objects.requireNonNull(preview);
                    // host.surfaceProducer is replaced before the preview is handed the producer, so it
                    // always refers to the producer most recently given to a preview.
                    TextureRegistry.SurfaceProducer producer = host.surfaceProducer = ((FlutterRenderer) host.textureRegistry).createSurfaceProducer();
                    preview.setSurfaceProvider(new PreviewSurfaceProvider(host, producer));
                    results.add(0, Long.valueOf(host.surfaceProducer.id()));
                } catch (Throwable e) {
                    results = GeneratedCameraXLibrary.wrapError(e);
                }
                reply.reply(results);
                return;
            }
            case 2: {
                GeneratedCameraXLibrary.ProcessCameraProviderHostApi api = (GeneratedCameraXLibrary.ProcessCameraProviderHostApi) obj;
                ArrayList<Object> results = new ArrayList<>();
                ArrayList args = (ArrayList) message;
                Number number = (Number) args.get(0);
                Number number1 = (Number) args.get(1);
                try {
                    Long first = number == null ? null : Long.valueOf(number.longValue());
                    Long second = number1 == null ? null : Long.valueOf(number1.longValue());
                    // Replies with the Boolean from isBound, using the two nullable identifiers in
                    // message order.
                    results.add(0, ((ProcessCameraProviderHostApiImpl) api).isBound(first, second));
                } catch (Throwable e) {
                    results = GeneratedCameraXLibrary.wrapError(e);
                }
                reply.reply(results);
                return;
            }
            case 3: {
                GeneratedCameraXLibrary.RecorderHostApi api = (GeneratedCameraXLibrary.RecorderHostApi) obj;
                ArrayList<Object> results = new ArrayList<>();
                ArrayList args = (ArrayList) message;
                Number number = (Number) args.get(0);
                String text = (String) args.get(1);
                try {
                    Long identifier = number == null ? null : Long.valueOf(number.longValue());
                    // The argument order is reversed here: the string at index 1 is passed first,
                    // and the identifier from index 0 is passed second.
                    results.add(0, ((RecorderHostApiImpl) api).prepareRecording(text, identifier));
                } catch (Throwable e) {
                    results = GeneratedCameraXLibrary.wrapError(e);
                }
                reply.reply(results);
                return;
            }
            case 4: {
                ResolutionStrategyHostApiImpl api = (ResolutionStrategyHostApiImpl) obj;
                ArrayList<Object> results = new ArrayList<>();
                ArrayList args = (ArrayList) message;
                Number number = (Number) args.get(0);
                // Index 1 is a ResolutionInfo already decoded by the codec. It is passed between
                // the two nullable identifiers.
                GeneratedCameraXLibrary.ResolutionInfo mode = (GeneratedCameraXLibrary.ResolutionInfo) args.get(1);
                Number number1 = (Number) args.get(2);
                try {
                    api.create(number == null ? null : Long.valueOf(number.longValue()), mode,
                            number1 == null ? null : Long.valueOf(number1.longValue()));
                    results.add(0, null);
                } catch (Throwable e) {
                    results = GeneratedCameraXLibrary.wrapError(e);
                }
                reply.reply(results);
                return;
            }
            default: {
                GeneratedCameraXLibrary.VideoCaptureHostApi api = (GeneratedCameraXLibrary.VideoCaptureHostApi) obj;
                ArrayList<Object> results = new ArrayList<>();
                ArrayList args = (ArrayList) message;
                Number number = (Number) args.get(0);
                Number number1 = (Number) args.get(1);
                try {
                    Long identifier = number == null ? null : Long.valueOf(number.longValue());
                    Long rotation = number1 == null ? null : Long.valueOf(number1.longValue());
                    // The use case must be registered under the identifier, otherwise
                    // requireNonNull throws and an error reply is sent.
                    androidx.camera.video.VideoCapture useCase = (androidx.camera.video.VideoCapture) ((VideoCaptureHostApiImpl) api).instanceManager.getInstance(identifier);
                    Objects.requireNonNull(useCase);
                    // A null rotation throws NullPointerException here, which becomes an error
                    // reply. The transformation info is sent only when the rotation changed.
                    if (useCase.setTargetRotationInternal(rotation.intValue())) {
                        useCase.sendTransformationInfoIfReady();
                    }
                    results.add(0, null);
                } catch (Throwable e) {
                    results = GeneratedCameraXLibrary.wrapError(e);
                }
                reply.reply(results);
                return;
            }
        }
    }

    @Override
    public void invoke(Object listener) {
        switch (id) {
            case 6:
                ((Player.Listener) listener).onAvailableCommandsChanged(((androidx.media3.exoplayer.ExoPlayerImpl) obj).availableCommands);
                return;
            default:
                // The event time is not kept.
                ((androidx.media3.exoplayer.analytics.AnalyticsListener) listener).onVideoEnabled(null, (androidx.media3.exoplayer.DecoderCounters) obj);
                return;
        }
    }
}
