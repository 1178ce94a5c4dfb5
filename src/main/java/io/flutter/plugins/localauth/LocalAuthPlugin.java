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
    public Activity a;
    public Object b;
    public final AtomicBoolean c = new AtomicBoolean(false);
    /** The activity's lifecycle that the prompt follows (null: the application's activity callbacks). */
    public Lifecycle d;
    public BiometricManager e;
    public KeyguardManager h;

    @Override
    public void onAttachedToEngine(@NonNull FlutterPluginBinding binding) {
        set(binding, "deviceCanSupportBiometrics", new io.flutter.plugins.camerax.CallbackDispatcher(6, this));
        set(binding, "isDeviceSupported", new app.bridge4.MessageDispatcher(29, this));
        set(binding, "getEnrolledBiometrics", new io.flutter.plugins.camerax.MultiCallbackHandler(6, this));
        set(binding, "authenticate", new app.bridge.ChannelMessageDispatcher(28, this));
    }

    private static void set(FlutterPluginBinding binding, String method, BasicMessageChannel.MessageHandler<Object> handler) {
        new BasicMessageChannel<>(binding.getBinaryMessenger(), "dev.flutter.pigeon.LocalAuthApi." + method, Messages.LocalAuthApiCodec.INSTANCE)
                .setMessageHandler(handler);
    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {}

    /** deviceCanSupportBiometrics: the device has biometric hardware. */
    public Boolean a() {
        return e != null && e.canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_WEAK) != BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE;
    }

    @Override
    public void onAttachedToActivity(@NonNull ActivityPluginBinding binding) {
        a = binding.getActivity();
        d = a instanceof LifecycleOwner ? ((LifecycleOwner) a).getLifecycle() : null;
        Context context = a.getBaseContext();
        e = BiometricManager.from(a);
        h = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
    }

    @Override
    public void onDetachedFromActivity() {
        a = null;
        d = null;
    }

    @Override
    public void onDetachedFromActivityForConfigChanges() {
        a = null;
    }

    @Override
    public void onReattachedToActivityForConfigChanges(@NonNull ActivityPluginBinding binding) {
        onAttachedToActivity(binding);
    }
}
