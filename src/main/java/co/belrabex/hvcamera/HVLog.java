/*
 * Sends error messages to Android's log at error priority, under the caller's tag.
 */
package co.belrabex.hvcamera;

import android.util.Log;

/** The KYC camera's log. */
public final class HVLog {
    private HVLog() {}

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }
}
