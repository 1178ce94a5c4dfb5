package app.player2;

import android.os.Vibrator;

import app.journey.VibrationPattern;

/** A step's haptic feedback: the device's vibrator and the step's pattern, played on show/click. */
public final class ErrorCallback {
    public Vibrator vibrator;
    public VibrationPattern pattern;
}
