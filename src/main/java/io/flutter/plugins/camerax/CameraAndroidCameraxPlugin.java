/*
 * Wires the camerax host APIs to Flutter BasicMessageChannels. onAttachedToEngine keeps the
 * messenger and engine, then setUp builds one InstanceManager, creates each host-API object over
 * it and registers one handler per channel name. Most handlers are numbered dispatcher objects; a
 * few simple calls go through voidCall with lambdas or method references. Attaching an activity
 * later supplies it as lifecycle owner and permission source and registers the orientation
 * channels, and detaching clears those references again. The messenger has to be stored before
 * setUp runs, because set and two of the host APIs read it.
 */
package io.flutter.plugins.camerax;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MessageCodec;
import io.flutter.plugin.common.StandardMessageCodec;
import io.flutter.view.TextureRegistry;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import java.util.ArrayList;
import java.util.Objects;

import plugin.activity.ActivityAware;
import plugin.activity.ActivityPluginBinding;

/**
 * The camerax plugin that the engine attaches: it builds the instance manager and the host-API
 * implementations, and hands them the activity (its lifecycle owner, and its permission results
 * through the engine).
 * Each host API answers on its channel dev.flutter.pigeon.<Api>.<method>; the handlers are the
 * merged classes CallHandler, CallbackDispatcher, MessageDispatcher, app.bridge's
 * ChannelMessageDispatcher, app.bridge4's MessageDispatcher, pigeon.dispatch's PigeonDispatcher,
 * app.story's DispatchingCallback and MultiCallbackHandler, each with the kind of its branch.
 */
public final class CameraAndroidCameraxPlugin implements FlutterPlugin, ActivityAware {
    /**
     * Created anew by setUp and shared by every host API, so an identifier registered through one
     * channel resolves in all the others. It is set to null on engine detach.
     */
    public InstanceManager instanceManager;
    public CameraHostApiImpl cameraHostApi;
    public SystemServicesHostApiImpl systemServicesHostApi;
    public LiveDataHostApiImpl liveDataHostApi;
    public ProcessCameraProviderHostApiImpl processCameraProviderHostApi;
    public PreviewHostApiImpl previewHostApi;
    /**
     * Typed CameraXHandler rather than an ImageAnalysis implementation. setUp fills its
     * instanceManager, context and cameraXProxy fields directly instead of passing them to a
     * constructor, so all three must be set before its channels receive calls.
     */
    public CameraXHandler imageAnalysisHostApi;
    public RecorderHostApiImpl recorderHostApi;
    public PendingRecordingHostApiImpl pendingRecordingHostApi;
    public RecordingHostApiImpl recordingHostApi;
    public VideoCaptureHostApiImpl videoCaptureHostApi;
    public MeteringPointHostApiImpl meteringPointHostApi;
    public ResolutionStrategyHostApiImpl resolutionStrategyHostApi;
    public ResolutionFilterHostApiImpl resolutionFilterHostApi;
    public ImageProxyHostApiImpl imageProxyHostApi;
    public ImageCaptureHostApiImpl imageCaptureHostApi;
    public CameraSelectorHostApiImpl cameraSelectorHostApi;
    public CameraInfoHostApiImpl cameraInfoHostApi;
    /**
     * Set in onAttachedToEngine before setUp. Every set call builds its channel on it, including
     * the orientation channels added in onAttachedToActivity.
     */
    private BinaryMessenger messenger;
    /**
     * Read in onAttachedToActivity for its plugin registry, which receives the permission
     * listener.
     */
    private FlutterEngine engine;

    @Override
    public void onAttachedToEngine(@NonNull FlutterPluginBinding binding) {
        // Stored before setUp, because setUp passes the messenger to the preview and camera-info
        // APIs and every set call builds its channel from it.
        messenger = binding.getBinaryMessenger();
        engine = binding.getFlutterEngine();
        // The renderer is the engine's texture registry, and setUp passes it on only to the
        // preview API.
        setUp(binding.getApplicationContext(), binding.getFlutterEngine().getRenderer());
    }

    private void setUp(Context context, TextureRegistry textureRegistry) {
        // One manager for the whole engine attachment. The Dart side names host objects only by
        // the identifiers this manager holds, whether added for Dart or added by the host.
        instanceManager = new InstanceManager();
        cameraHostApi = new CameraHostApiImpl(instanceManager);
        systemServicesHostApi = new SystemServicesHostApiImpl(context);
        liveDataHostApi = new LiveDataHostApiImpl(instanceManager);
        processCameraProviderHostApi = new ProcessCameraProviderHostApiImpl(instanceManager, context);
        previewHostApi = new PreviewHostApiImpl(messenger, instanceManager, textureRegistry);
        imageAnalysisHostApi = new CameraXHandler();
        imageAnalysisHostApi.instanceManager = instanceManager;
        imageAnalysisHostApi.context = context;
        imageAnalysisHostApi.cameraXProxy = new CameraXProxy();
        recorderHostApi = new RecorderHostApiImpl(instanceManager, context);
        pendingRecordingHostApi = new PendingRecordingHostApiImpl(instanceManager, context);
        recordingHostApi = new RecordingHostApiImpl(instanceManager);
        videoCaptureHostApi = new VideoCaptureHostApiImpl(instanceManager);
        meteringPointHostApi = new MeteringPointHostApiImpl(instanceManager);
        resolutionStrategyHostApi = new ResolutionStrategyHostApiImpl(instanceManager);
        resolutionFilterHostApi = new ResolutionFilterHostApiImpl(instanceManager);
        imageProxyHostApi = new ImageProxyHostApiImpl(instanceManager);
        imageCaptureHostApi = new ImageCaptureHostApiImpl(instanceManager, context);
        cameraSelectorHostApi = new CameraSelectorHostApiImpl(instanceManager);
        cameraInfoHostApi = new CameraInfoHostApiImpl(messenger, instanceManager);

        // The camera host API is bound through its own binder. Every other channel goes through
        // set, which adds the dev.flutter.pigeon. prefix.
        CameraHostApiBinder.setUp(messenger, cameraHostApi);
        set("SystemServicesHostApi.requestCameraPermissions", GeneratedCameraXLibrary.SystemServicesHostApiCodec.INSTANCE, new CallHandler(1, systemServicesHostApi));
        set("SystemServicesHostApi.getTempFilePath", new app.bridge4.MessageDispatcher(28, systemServicesHostApi));
        set("ProcessCameraProviderHostApi.getInstance", new CallbackDispatcher(2, processCameraProviderHostApi));
        set("ProcessCameraProviderHostApi.bindToLifecycle", new app.bridge.ChannelMessageDispatcher(24, processCameraProviderHostApi));
        set("ProcessCameraProviderHostApi.getAvailableCameraInfos", new MultiCallbackHandler(2, processCameraProviderHostApi));
        set("ProcessCameraProviderHostApi.isBound", new MessageDispatcher(2, processCameraProviderHostApi));
        set("ProcessCameraProviderHostApi.unbind", new pigeon.dispatch.PigeonDispatcher(29, processCameraProviderHostApi));
        set("ProcessCameraProviderHostApi.unbindAll", new app.story.CallbackDispatcher(29, processCameraProviderHostApi));
        set("CameraSelectorHostApi.create", voidCall(cameraSelectorHostApi::create));
        set("CameraSelectorHostApi.filter", new app.bridge.ChannelMessageDispatcher(18, cameraSelectorHostApi));
        set("PreviewHostApi.create", new app.bridge.ChannelMessageDispatcher(23, previewHostApi));
        set("PreviewHostApi.setSurfaceProvider", new MessageDispatcher(1, previewHostApi));
        set("PreviewHostApi.releaseFlutterSurfaceTexture", new pigeon.dispatch.PigeonDispatcher(28, previewHostApi));
        set("PreviewHostApi.setTargetRotation", new app.bridge4.MessageDispatcher(25, previewHostApi));
        set("ImageAnalysisHostApi.create", new app.story.DispatchingCallback(29, imageAnalysisHostApi));
        set("ImageAnalysisHostApi.setAnalyzer", voidCall(imageAnalysisHostApi::setAnalyzer));
        // AnalyzerHostApi.create: an analyzer that hands each frame to Dart
        // (AnalyzerFlutterApi.analyze: the analyzer's and the frame's identifiers).
        BasicMessageChannel<Object> analyze = new BasicMessageChannel<>(messenger, "dev.flutter.pigeon.AnalyzerFlutterApi.analyze", StandardMessageCodec.INSTANCE);
        set("AnalyzerHostApi.create", voidCall((identifier, none) -> instanceManager.addDartCreatedInstance(identifier, (androidx.camera.core.ImageAnalysis.Analyzer) image ->
                analyze.send(java.util.Arrays.asList(identifier, instanceManager.addHostCreatedInstance(image)), ignored -> {}))));
        set("ImageAnalysisHostApi.clearAnalyzer", new app.bridge.ChannelMessageDispatcher(20, imageAnalysisHostApi));
        set("ImageCaptureHostApi.create", new pigeon.dispatch.PigeonDispatcher(27, imageCaptureHostApi));
        set("ImageCaptureHostApi.takePicture", new app.bridge4.MessageDispatcher(23, imageCaptureHostApi));
        set("ImageProxyHostApi.getPlanes", new MultiCallbackHandler(0, imageProxyHostApi));
        set("ImageProxyHostApi.close", new app.bridge.ChannelMessageDispatcher(21, imageProxyHostApi));
        set("MeteringPointHostApi.create", new app.bridge.ChannelMessageDispatcher(22, meteringPointHostApi));
        set("MeteringPointHostApi.getDefaultPointSize", new MessageDispatcher(0, meteringPointHostApi));
        set("RecorderHostApi.create", new CallbackDispatcher(3, recorderHostApi));
        set("RecorderHostApi.getAspectRatio", new MultiCallbackHandler(3, recorderHostApi));
        set("RecorderHostApi.prepareRecording", new MessageDispatcher(3, recorderHostApi));
        set("RecorderHostApi.getTargetVideoEncodingBitRate", new app.bridge.ChannelMessageDispatcher(25, recorderHostApi));
        set("PendingRecordingHostApi.start", new CallbackDispatcher(1, pendingRecordingHostApi));
        set("RecordingHostApi.close", new CallHandler(0, recordingHostApi));
        set("CameraInfoHostApi.getCameraState", new app.bridge4.MessageDispatcher(22, cameraInfoHostApi));
        set("LiveDataHostApi.getValue", GeneratedCameraXLibrary.LiveDataHostApiCodec.INSTANCE, new MultiCallbackHandler(1, liveDataHostApi));
        set("LiveDataHostApi.removeObservers", new CallbackDispatcher(0, liveDataHostApi));
        // LiveDataHostApi.observe: the observer (ObserverHostApi.create) follows the live data for
        // the activity's lifecycle; removeObservers ends it.
        set("LiveDataHostApi.observe", voidCall(this::observe));
        set("ResolutionStrategyHostApi.create", GeneratedCameraXLibrary.ResolutionInfoCodec.INSTANCE, new MessageDispatcher(4, resolutionStrategyHostApi));
        set("ResolutionFilterHostApi.createWithOnePreferredSize", GeneratedCameraXLibrary.ResolutionInfoCodec.INSTANCE, new MultiCallbackHandler(4, resolutionFilterHostApi));
        set("VideoCaptureHostApi.withOutput", new MultiCallbackHandler(5, videoCaptureHostApi));
        set("VideoCaptureHostApi.setTargetRotation", new MessageDispatcher(5, videoCaptureHostApi));
        set("RecordingHostApi.pause", new app.bridge4.MessageDispatcher(27, recordingHostApi));
        set("RecordingHostApi.stop", new CallbackDispatcher(4, recordingHostApi));
        set("QualitySelectorHostApi.create", new app.bridge4.MessageDispatcher(26, new QualitySelectorHostApiImpl(instanceManager)));
        set("FallbackStrategyHostApi.create", new pigeon.dispatch.PigeonDispatcher(26, new FallbackStrategyHostApiImpl(instanceManager)));
        set("ResolutionSelectorHostApi.create", new app.bridge.ChannelMessageDispatcher(26, new ResolutionSelectorHostApiImpl(instanceManager)));
        set("AspectRatioStrategyHostApi.create", new app.bridge.ChannelMessageDispatcher(16, new AspectRatioStrategyHostApiImpl(instanceManager)));
        set("PreviewHostApi.getResolutionInfo", GeneratedCameraXLibrary.ResolutionInfoCodec.INSTANCE, new app.story.CallbackDispatcher(28, previewHostApi));
        set("ImageCaptureHostApi.setFlashMode", new app.story.CallbackDispatcher(25, imageCaptureHostApi));
        set("CameraInfoHostApi.getSensorRotationDegrees", new app.story.CallbackDispatcher(22, cameraInfoHostApi));
        set("CameraInfoHostApi.getZoomState", new app.story.DispatchingCallback(27, cameraInfoHostApi));
        // Kept in a local rather than a field, so only the two Camera2 info channels below hold
        // this instance.
        Camera2CameraInfoHostApiImpl camera2CameraInfoHostApi = new Camera2CameraInfoHostApiImpl(instanceManager);
        set("Camera2CameraInfoHostApi.createFrom", new app.bridge4.MessageDispatcher(20, camera2CameraInfoHostApi));
        set("Camera2CameraInfoHostApi.getCameraId", new app.story.DispatchingCallback(26, camera2CameraInfoHostApi));
        // Kept local. Its zoom and focus channels share this one instance, which builds its own
        // control proxy from the context.
        CameraControlHostApiImpl cameraControlHostApi = new CameraControlHostApiImpl(instanceManager, context);
        set("CameraControlHostApi.setZoomRatio", new pigeon.dispatch.PigeonDispatcher(23, cameraControlHostApi));
        set("CameraControlHostApi.startFocusAndMetering", new app.story.CallbackDispatcher(21, cameraControlHostApi));
        set("CameraControlHostApi.cancelFocusAndMetering", new app.bridge4.MessageDispatcher(21, cameraControlHostApi));
        set("FocusMeteringActionHostApi.create", new app.story.CallbackDispatcher(24, new FocusMeteringActionHostApiImpl(instanceManager)));
        // Its create goes through voidCall as a method reference, while addCaptureRequestOptions
        // uses a dispatcher; both calls reach this same instance.
        Camera2CameraControlHostApiImpl camera2CameraControlHostApi = new Camera2CameraControlHostApiImpl(instanceManager, context);
        set("Camera2CameraControlHostApi.create", voidCall(camera2CameraControlHostApi::create));
        set("Camera2CameraControlHostApi.addCaptureRequestOptions", new pigeon.dispatch.PigeonDispatcher(22, camera2CameraControlHostApi));
        set("CaptureRequestOptionsHostApi.create", new app.story.CallbackDispatcher(23, new CaptureRequestOptionsHostApiImpl(instanceManager)));
        set("ObserverHostApi.create", new app.story.CallbackDispatcher(27, new ObserverHostApiImpl(messenger, instanceManager)));
        set("JavaObjectHostApi.dispose", new app.story.CallbackDispatcher(26, new JavaObjectHostApiImpl(instanceManager)));
    }

    /**
     * Overload for the common case: the standard codec, which carries lists, numbers, strings,
     * maps and byte arrays.
     */
    private void set(String name, BasicMessageChannel.MessageHandler<Object> handler) {
        set(name, StandardMessageCodec.INSTANCE, handler);
    }

    /**
     * For example, set("RecorderHostApi.create", ...) listens on
     * dev.flutter.pigeon.RecorderHostApi.create. The channel object itself is not kept, because
     * the messenger holds the handler, and registering the same name again replaces the earlier
     * handler.
     */
    private void set(String name, MessageCodec<Object> codec, BasicMessageChannel.MessageHandler<Object> handler) {
        new BasicMessageChannel<>(messenger, "dev.flutter.pigeon." + name, codec).setMessageHandler(handler);
    }

    /**
     * A pigeon handler of a host call of one or two identifiers that returns nothing: VoidReplyHandler
     * replies [null], ErrorReplyHandler the wrapped error.
     */
    private static BasicMessageChannel.MessageHandler<Object> voidCall(java.util.function.BiConsumer<Long, Long> call) {
        // The message is the pigeon argument list: the first element is the identifier and an
        // optional second element is the other argument, both widened to Long. For example, [5, 9]
        // calls call(5L, 9L) and [5] calls call(5L, null).
        return (message, reply) -> {
            // Bundles a new empty list with the channel's reply callback. The error reply handler
            // and the null reply handler below are both built from this pair.
            PendingReply pending = new PendingReply(new ArrayList<>(), reply);
            try {
                ArrayList<?> args = (ArrayList<?>) message;
                call.accept(number(args.get(0)), args.size() > 1 ? number(args.get(1)) : null);
            } catch (Throwable e) {
                new ErrorReplyHandler(pending.values, pending.reply).replyWithError(e);
                return;
            }
            // Reached only when call returned normally, so each message gets exactly one reply.
            new VoidReplyHandler(pending.values, pending.reply).replyWithNull(null);
        };
    }

    @SuppressWarnings("unchecked")
    private void observe(Long liveDataIdentifier, Long observerIdentifier) {
        // lifecycleOwner is set in onAttachedToActivity and cleared on detach, so observe before
        // attaching or after detaching throws here, and voidCall turns that into an error reply.
        if (liveDataHostApi.lifecycleOwner == null) throw new IllegalStateException("LifecycleOwner must be set to observe a LiveData instance.");
        // Both identifiers must already be in the manager, and requireNonNull throws a
        // NullPointerException for an unknown one. LiveData then delivers values to the observer
        // only while the activity is at least started, and removes it when the activity is
        // destroyed.
        LiveData<Object> liveData = (LiveData<Object>) Objects.requireNonNull(instanceManager.getInstance(liveDataIdentifier));
        liveData.observe(liveDataHostApi.lifecycleOwner, (Observer<Object>) Objects.requireNonNull(instanceManager.getInstance(observerIdentifier)));
    }

    /**
     * The standard codec decodes small integers as Integer, so any Number is widened: an Integer 3
     * becomes 3L, and null stays null for an absent argument.
     */
    private static Long number(Object value) {
        return value == null ? null : ((Number) value).longValue();
    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
        // Only the messenger and the manager are cleared. The host-API fields keep their objects
        // until a later setUp replaces them.
        messenger = null;
        instanceManager = null;
    }

    @Override
    public void onAttachedToActivity(@NonNull ActivityPluginBinding binding) {
        // The cast assumes a FragmentActivity, so any other activity type throws a
        // ClassCastException here.
        FragmentActivity activity = (FragmentActivity) binding.getActivity();
        systemServicesHostApi.activity = activity;
        // The permission listener joins the engine's registry, which hands it the activity's results.
        systemServicesHostApi.permissionsRegistry = new app.story.DispatchingCallback(24, engine.getPlugins());
        // The same activity becomes the lifecycle owner for camera binding and for LiveData
        // observers.
        processCameraProviderHostApi.lifecycleOwner = activity;
        liveDataHostApi.lifecycleOwner = activity;
        // Built per attachment because it wraps the activity. On a reattach, both orientation
        // channels are registered again with a new instance, which replaces the earlier handlers.
        DeviceOrientationManagerHostApiImpl deviceOrientationManagerHostApi = new DeviceOrientationManagerHostApiImpl(activity);
        set("DeviceOrientationManagerHostApi.getUiOrientation", new app.bridge.ChannelMessageDispatcher(19, deviceOrientationManagerHostApi));
        set("DeviceOrientationManagerHostApi.stopListeningForDeviceOrientationChange", new app.story.DispatchingCallback(28, deviceOrientationManagerHostApi));
    }

    @Override
    public void onDetachedFromActivity() {
        // Clears each activity-bound reference that onAttachedToActivity set, so observe throws
        // until an activity is attached again.
        systemServicesHostApi.activity = null;
        systemServicesHostApi.permissionsRegistry = null;
        processCameraProviderHostApi.lifecycleOwner = null;
        liveDataHostApi.lifecycleOwner = null;
    }

    @Override
    public void onDetachedFromActivityForConfigChanges() {
        // A configuration change is treated as a full detach, and the reattach that follows runs
        // the whole attach path again, orientation channels included.
        onDetachedFromActivity();
    }

    @Override
    public void onReattachedToActivityForConfigChanges(@NonNull ActivityPluginBinding binding) {
        onAttachedToActivity(binding);
    }
}
