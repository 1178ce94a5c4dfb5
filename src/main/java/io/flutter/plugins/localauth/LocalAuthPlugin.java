/*
 * Registers four LocalAuthApi message channels on the engine's messenger, each with a handler
 * object that is given this plugin. It also keeps the current activity and the managers derived
 * from it. Attaching to an activity fills activity, lifecycle, biometricManager and
 * keyguardManager. A full detach clears activity and lifecycle, while a config-change detach
 * clears only activity until reattaching repeats the attach steps.
 */
package io.flutter.plugins.localauth;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.biometric.BiometricManager;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.BasicMessageChannel;

import java.util.concurrent.atomic.AtomicBoolean;

import plugin.activity.ActivityAware;
import plugin.activity.ActivityPluginBinding;

/**
 * The local_auth plugin: device support, enrolled biometrics and authentication. Its host-API
 * handlers are branches of the merged classes (CallbackDispatcher, MultiCallbackHandler,
 * app.bridge's ChannelMessageDispatcher, app.bridge4's MessageDispatcher); those of the built
 * classes that take no data class answer on dev.flutter.pigeon.LocalAuthApi.<method>.
 */
public class LocalAuthPlugin implements FlutterPlugin, ActivityAware {
    public Activity activity;
    public Object authHelper;
    public final AtomicBoolean authInProgress = new AtomicBoolean(false);
    /** The activity's lifecycle that the prompt follows (null: the application's activity callbacks). */
    public Lifecycle lifecycle;
    public BiometricManager biometricManager;
    public KeyguardManager keyguardManager;

    @Override
    public void onAttachedToEngine(@NonNull FlutterPluginBinding binding) {
        set(binding, "deviceCanSupportBiometrics", new io.flutter.plugins.camerax.CallbackDispatcher(6, this));
        set(binding, "isDeviceSupported", new app.bridge4.MessageDispatcher(29, this));
        set(binding, "getEnrolledBiometrics", new io.flutter.plugins.camerax.MultiCallbackHandler(6, this));
        set(binding, "authenticate", new app.bridge.ChannelMessageDispatcher(28, this));
    }

    private static void set(FlutterPluginBinding binding, String method, BasicMessageChannel.MessageHandler<Object> handler) {
        // The channel name is the prefix plus the method, so "authenticate" gives
        // dev.flutter.pigeon.LocalAuthApi.authenticate. Every channel shares the one codec
        // instance, so the enums and option classes are encoded and decoded the same way on all of
        // them.
        new BasicMessageChannel<>(binding.getBinaryMessenger(), "dev.flutter.pigeon.LocalAuthApi." + method, Messages.LocalAuthApiCodec.INSTANCE)
                .setMessageHandler(handler);
    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {}

    /** deviceCanSupportBiometrics: the device has biometric hardware. */
    public Boolean deviceCanSupportBiometrics() {
        // Any answer except no-hardware counts as support, so a device with hardware but nothing
        // enrolled still returns true. Before an activity attaches, biometricManager is null and
        // the result is false.
        return biometricManager != null && biometricManager.canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_WEAK) != BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE;
    }

    @Override
    public void onAttachedToActivity(@NonNull ActivityPluginBinding binding) {
        activity = binding.getActivity();
        // Only an activity that is a LifecycleOwner yields a lifecycle; any other activity leaves
        // the field null.
        lifecycle = activity instanceof LifecycleOwner ? ((LifecycleOwner) activity).getLifecycle() : null;
        Context context = activity.getBaseContext();
        biometricManager = BiometricManager.from(activity);
        // The keyguard manager is looked up through the activity's base context, while the
        // biometric manager is built from the activity itself.
        keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
    }

    @Override
    public void onDetachedFromActivity() {
        activity = null;
        lifecycle = null;
    }

    @Override
    public void onDetachedFromActivityForConfigChanges() {
        // Lifecycle and the managers keep their old values here;
        // onReattachedToActivityForConfigChanges replaces all of them by running
        // onAttachedToActivity again.
        activity = null;
    }

    @Override
    public void onReattachedToActivityForConfigChanges(@NonNull ActivityPluginBinding binding) {
        onAttachedToActivity(binding);
    }
}
