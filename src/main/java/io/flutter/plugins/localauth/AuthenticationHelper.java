/*
 * Runs one androidx BiometricPrompt session for local_auth and maps its callbacks to a
 * Messages.AuthResult. The constructor fixes the prompt's text and allowed authenticators. Results
 * go through finish, which calls the completion handler and then stop. Pause and resume arrive
 * through a Lifecycle observer, or through application-wide activity callbacks when lifecycle is
 * null. resume rebuilds the prompt only while biometricPrompt is non-null, and stop clears it.
 */
package io.flutter.plugins.localauth;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import co.belrabex.hyperkyc.ui.DialogClickListener;

import java.util.concurrent.Executor;

/**
 * The local_auth plugin's authentication helper: one biometric (or device credential) prompt, its
 * result handed to the completion handler once, and the "go to settings" dialog when nothing is
 * enrolled. A sticky prompt that the app's pause cancelled is shown again on resume.
 */
public class AuthenticationHelper extends BiometricPrompt.AuthenticationCallback implements Application.ActivityLifecycleCallbacks, LifecycleEventObserver {
    /** Receives how the authentication ended. */
    public interface AuthCompletionHandler {
        void a(Messages.AuthResult result);
    }

    /**
     * If lifecycle is non-null, stop removes this helper as its observer; otherwise stop
     * unregisters it from the activity's Application.
     */
    public final Lifecycle lifecycle;
    public final FragmentActivity activity;
    public final AuthCompletionHandler completionHandler;
    public final Messages.AuthStrings strings;
    public final Messages.AuthOptions options;
    public final BiometricPrompt.PromptInfo promptInfo;
    public final Executor executor;
    public BiometricPrompt biometricPrompt;
    /**
     * Only pause sets this, and only when options.b is true; resume clears it. It lets
     * ERROR_CANCELED be ignored while the app is in the background.
     */
    private boolean paused;

    public AuthenticationHelper(Lifecycle lifecycle, FragmentActivity activity, Messages.AuthOptions options, Messages.AuthStrings strings, AuthCompletionHandler completionHandler, boolean allowCredentials) {
        this.lifecycle = lifecycle;
        this.activity = activity;
        this.completionHandler = completionHandler;
        // A null strings argument is replaced by a new AuthStrings, so later reads of its fields
        // need no null check on the object.
        this.strings = strings == null ? new Messages.AuthStrings() : strings;
        this.options = options;
        Handler main = new Handler(Looper.getMainLooper());
        // Posting to the main looper runs every prompt callback on the UI thread, where the
        // settings dialog can be shown.
        this.executor = main::post;
        BiometricPrompt.PromptInfo.Builder builder = new BiometricPrompt.PromptInfo.Builder()
                .setTitle(this.strings.b != null ? this.strings.b : "Authentication required")
                .setDescription(this.strings.a)
                .setConfirmationRequired(false);
        // BiometricPrompt rejects a negative button when device credentials are allowed and
        // requires one when they are not. So exactly one of the two branches must apply, or build
        // throws.
        if (allowCredentials) {
            builder.setAllowedAuthenticators(BiometricManager.Authenticators.BIOMETRIC_WEAK | BiometricManager.Authenticators.DEVICE_CREDENTIAL);
        } else {
            builder.setNegativeButtonText(this.strings.c != null ? this.strings.c : "Cancel");
        }
        this.promptInfo = builder.build();
    }

    private boolean flag(Boolean value) {
        return value != null && value;
    }

    /** Stops listening to the activity and drops the prompt. */
    public void stop() {
        if (lifecycle != null) {
            lifecycle.removeObserver(this);
        } else {
            activity.getApplication().unregisterActivityLifecycleCallbacks(this);
        }
        biometricPrompt = null;
    }

    /**
     * Every result passes through here, so the handler is called before stop detaches from
     * lifecycle events and nulls the prompt. After that, a resume cannot show the prompt again.
     */
    private void finish(Messages.AuthResult result) {
        completionHandler.a(result);
        stop();
    }

    @Override
    public void onAuthenticationError(int errorCode, @NonNull CharSequence errString) {
        // Not-enrolled errors may open the settings dialog, and hardware and lockout errors map to
        // their own results. Every other code, including the negative button, ends as FAILURE.
        switch (errorCode) {
            case BiometricPrompt.ERROR_NO_BIOMETRICS:
            case BiometricPrompt.ERROR_NO_DEVICE_CREDENTIAL:
                // With error dialogs on, the user is offered the settings; the dialog finishes.
                if (options != null && flag(options.c)) {
                    showGoToSettingsDialog();
                    return;
                }
                finish(Messages.AuthResult.ERROR_NOT_ENROLLED);
                return;
            case BiometricPrompt.ERROR_HW_UNAVAILABLE:
            case BiometricPrompt.ERROR_HW_NOT_PRESENT:
                finish(Messages.AuthResult.ERROR_NOT_AVAILABLE);
                return;
            case BiometricPrompt.ERROR_LOCKOUT:
                finish(Messages.AuthResult.ERROR_LOCKED_OUT_TEMPORARILY);
                return;
            case BiometricPrompt.ERROR_LOCKOUT_PERMANENT:
                finish(Messages.AuthResult.ERROR_LOCKED_OUT_PERMANENTLY);
                return;
            case BiometricPrompt.ERROR_CANCELED:
                // A sticky prompt cancelled by the app going to the background comes back on resume.
                if (paused && options != null && flag(options.b)) {
                    // Returning here skips finish, so the handler is not called yet and the
                    // listeners stay registered for the resume that rebuilds the prompt.
                    return;
                }
                finish(Messages.AuthResult.FAILURE);
                return;
            default:
                finish(Messages.AuthResult.FAILURE);
        }
    }

    @Override
    public void onAuthenticationSucceeded(@NonNull BiometricPrompt.AuthenticationResult result) {
        finish(Messages.AuthResult.SUCCESS);
    }

    @Override
    public void onAuthenticationFailed() {
        // A rejected attempt leaves the prompt open for another try.
    }

    private void showGoToSettingsDialog() {
        // The dialog cannot be dismissed with back or by tapping outside it, so one of its two
        // buttons decides the outcome.
        new AlertDialog.Builder(activity)
                .setTitle(strings.b)
                .setMessage(strings.d != null ? strings.d : "Set up biometrics or a screen lock in the device settings.")
                .setCancelable(false)
                .setPositiveButton("Go to settings", (dialog, which) -> {
                    // FLAG_ACTIVITY_NEW_TASK opens the system security settings as a separate
                    // task. The result is FAILURE because nothing was authenticated.
                    activity.startActivity(new Intent(Settings.ACTION_SECURITY_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    finish(Messages.AuthResult.FAILURE);
                })
                .setNegativeButton(strings.c != null ? strings.c : "Cancel", new DialogClickListener(2, this))
                .show();
    }

    private void pause() {
        // Without options.b the pause is not recorded, so a cancellation during it finishes as
        // FAILURE.
        if (options != null && flag(options.b)) {
            paused = true;
        }
    }

    private void resume() {
        if (paused && biometricPrompt != null) {
            paused = false;
            // A new BiometricPrompt is built on the same activity, executor and callback, and
            // shown with the same promptInfo.
            biometricPrompt = new BiometricPrompt(activity, executor, this);
            biometricPrompt.authenticate(promptInfo);
        }
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_PAUSE) pause();
        if (event == Lifecycle.Event.ON_RESUME) resume();
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
        // Application callbacks fire for every activity in the app, so only this helper's own
        // activity counts.
        if (activity == this.activity) pause();
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        if (activity == this.activity) resume();
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {}

    @Override
    public void onActivityStarted(@NonNull Activity activity) {}

    @Override
    public void onActivityStopped(@NonNull Activity activity) {}

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {}

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {}
}
