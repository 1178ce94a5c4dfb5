/*
 * Shows one flow step's overlay. It first dismisses any popup window held by the shared
 * ScreenLauncher singleton. Unless the SDK is paused, it then stores the given dialog on that
 * singleton and posts a main-thread task that shows the dialog, reports the step as shown, and
 * starts the step's audio and vibration. A step with a positive delay also gets a DelayedTask kept
 * on ScreenLauncher. With no dialog, or while paused, campaignShowing is set back to false
 * instead.
 */
package app.campaign;

import actions.ActionRunnable;
import app.plotline.SdkUtils;
import app.journey.FlowManager.FlowStepCallback;
import app.journey.FlowStep;
import app.journey.VibrationPattern;
import app.inspect.DelayedTask;
import app.player2.ErrorCallback;
import app.player2.MediaState;

import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.VibrationEffect;
import android.os.Vibrator;

import java.io.IOException;

public final class CampaignPresenter {

    /**
     * Receives onStepShown with flowStep.stepName once the dialog has been prepared on the main
     * thread.
     */
    public final FlowStepCallback callbacks;

    public final FlowStep flowStep;

    public CampaignPresenter(FlowStepCallback callbacks, FlowStep flowStep) {
        this.callbacks = callbacks;
        this.flowStep = flowStep;
    }

    public final void present(ScreenLauncher.FlowDialog overlayCallback, MediaState mediaState, ErrorCallback feedback) {
        ScreenLauncher launcher = ScreenLauncher.getInstance();

        try {
            if (launcher.popupWindow != null) {
                launcher.popupWindow.dismiss();
            }
            // Clearing the field outside the null check leaves it null on every path, whether or
            // not a window was there.
            launcher.popupWindow = null;

        } catch (Exception error) {
            error.printStackTrace();
            // Even when dismiss throws, the reference is dropped, so a later present call will not
            // try to dismiss the same window again.
            launcher.popupWindow = null;
        }

        if (overlayCallback != null && !PlotlineSdk.getInstance().isPaused) {
            // The posted Runnable reads the dialog back from the singleton rather than from
            // overlayCallback, so it must be stored before posting; if another present call
            // replaces it first, the newer dialog is the one prepared.
            ScreenLauncher.getInstance().dialog = overlayCallback;

            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public final void run() {
                    try {
                        ScreenLauncher.getInstance().dialog.prepare();

                        callbacks.onStepShown(flowStep.stepName);

                        String sourceUrl = mediaState.sourceUrl;
                        // isPlaying stops a second present call from reloading a player that
                        // already started; an empty or null URL means the step has no audio.
                        if (sourceUrl != null && !sourceUrl.isEmpty() && !mediaState.isPlaying) {

                            MediaPlayer mediaPlayer = mediaState.mediaPlayer;
                            try {
                                mediaPlayer.setAudioStreamType(3);
                                mediaPlayer.setDataSource(sourceUrl);
                                // prepare() is the blocking variant, so start() runs only after
                                // the source has loaded; on IOException isPlaying stays false, and
                                // a later call tries again.
                                mediaPlayer.prepare();
                                mediaPlayer.start();
                                mediaState.isPlaying = true;
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }

                        // Vibrate with the step's pattern on API 29 and above
                        try {
                            VibrationPattern pattern = feedback.pattern;
                            if (pattern != null && pattern.hasData && Build.VERSION.SDK_INT >= 29) {
                                Vibrator vibrator = feedback.vibrator;
                                if (vibrator != null) {
                                    // A repeat index of 1 makes the waveform loop from its second
                                    // entry; -1 plays the pattern once.
                                    VibrationEffect effect = VibrationEffect.createWaveform(pattern.pattern, pattern.amplitudes, pattern.repeat ? 1 : -1);
                                    if (effect != null) {
                                        vibrator.vibrate(effect);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        // Any failure while showing resets the showing flag and drops the dialog
                        // reference, so the singleton does not report a dialog that never
                        // appeared.
                        PlotlineSdk.getInstance().campaignShowing = Boolean.FALSE;
                        ScreenLauncher.getInstance().dialog = null;
                    }
                }
            });

            // Only a positive delay schedules the task; with zero or a negative value the step is
            // shown without one.
            if (flowStep.delaySeconds.intValue() > 0) {
                ScreenLauncher.getInstance().delayedTask = new DelayedTask(new ActionRunnable(12, flowStep), flowStep.delaySeconds);
                SdkUtils.executeTask(ScreenLauncher.getInstance().delayedTask);
            }
        } else {
            PlotlineSdk.getInstance().campaignShowing = Boolean.FALSE;
        }
    }
}
