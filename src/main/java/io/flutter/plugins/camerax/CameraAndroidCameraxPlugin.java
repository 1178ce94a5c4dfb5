package io.flutter.plugins.camerax;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.view.TextureRegistry;

import plugin.activity.ActivityAware;
import plugin.activity.ActivityPluginBinding;

/**
 * The camerax plugin that the engine attaches: it builds the instance manager and the host-API
 * implementations, and hands them the activity (its lifecycle owner, and its permission results
 * through the engine).
 * The host APIs' channel handlers are the merged classes CallHandler, CallbackDispatcher,
 * MessageDispatcher, MultiCallbackHandler and app.bridge's ChannelMessageDispatcher; their channels
 * are set up here once those classes are built.
 */
public final class CameraAndroidCameraxPlugin implements FlutterPlugin, ActivityAware {
    public X_2 instanceManager;
    public n_2 cameraHostApi;
    public t0_2 systemServicesHostApi;
    public a0_2 liveDataHostApi;
    public j0_2 processCameraProviderHostApi;
    public i0_2 previewHostApi;
    public CameraXHandler imageAnalysisHostApi;
    public l0_2 recorderHostApi;
    public f0_2 pendingRecordingHostApi;
    public n0_2 recordingHostApi;
    public u0_2 videoCaptureHostApi;
    public b0_2 meteringPointHostApi;
    public r0_2 resolutionStrategyHostApi;
    public p0_2 resolutionFilterHostApi;
    public W_2 imageProxyHostApi;
    public U_2 imageCaptureHostApi;
    private BinaryMessenger messenger;
    private FlutterEngine engine;

    @Override
    public void onAttachedToEngine(@NonNull FlutterPluginBinding binding) {
        messenger = binding.getBinaryMessenger();
        engine = binding.getFlutterEngine();
        setUp(binding.getApplicationContext(), binding.getFlutterEngine().getRenderer());
    }

    private void setUp(Context context, TextureRegistry textureRegistry) {
        instanceManager = new X_2();
        cameraHostApi = new n_2(instanceManager);
        systemServicesHostApi = new t0_2(context);
        liveDataHostApi = new a0_2(instanceManager);
        processCameraProviderHostApi = new j0_2(instanceManager, context);
        previewHostApi = new i0_2(messenger, instanceManager, textureRegistry);
        imageAnalysisHostApi = new CameraXHandler();
        imageAnalysisHostApi.instanceManager = instanceManager;
        imageAnalysisHostApi.context = context;
        imageAnalysisHostApi.cameraXProxy = new s_2();
        recorderHostApi = new l0_2(instanceManager, context);
        pendingRecordingHostApi = new f0_2(instanceManager, context);
        recordingHostApi = new n0_2(instanceManager);
        videoCaptureHostApi = new u0_2(instanceManager);
        meteringPointHostApi = new b0_2(instanceManager);
        resolutionStrategyHostApi = new r0_2(instanceManager);
        resolutionFilterHostApi = new p0_2(instanceManager);
        imageProxyHostApi = new W_2(instanceManager);
        imageCaptureHostApi = new U_2(instanceManager, context);
    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
        messenger = null;
        instanceManager = null;
    }

    @Override
    public void onAttachedToActivity(@NonNull ActivityPluginBinding binding) {
        FragmentActivity activity = (FragmentActivity) binding.getActivity();
        systemServicesHostApi.c = activity;
        systemServicesHostApi.d = engine.getPlugins()::addRequestPermissionsResultListener;
        processCameraProviderHostApi.d = activity;
        liveDataHostApi.d = activity;
    }

    @Override
    public void onDetachedFromActivity() {
        systemServicesHostApi.c = null;
        systemServicesHostApi.d = null;
        processCameraProviderHostApi.d = null;
        liveDataHostApi.d = null;
    }

    @Override
    public void onDetachedFromActivityForConfigChanges() {
        onDetachedFromActivity();
    }

    @Override
    public void onReattachedToActivityForConfigChanges(@NonNull ActivityPluginBinding binding) {
        onAttachedToActivity(binding);
    }
}
