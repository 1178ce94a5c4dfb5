package pigeon.dispatch;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Who the SDK speaks for: the host's user id (identityId), this install's device id (kept in the
 * SDK's preferences), the session id (new on each bind) and an optional reference id.
 */
public final class Identity {
    public final int kind;
    public Object identityId;
    public Object deviceId;
    public Object sessionId;
    public Object refId = "";

    public Identity(int kind) {
        this.kind = kind;
    }

    /**
     * Binds the user id and starts a session. With a context the install's device id is read, or
     * made and saved on first use; a null user id keeps the one bound before.
     */
    public void setIdentity(Context context, String userId) {
        if (userId != null) this.identityId = userId;
        this.sessionId = UUID.randomUUID().toString();
        if (context == null) return;
        SharedPreferences prefs = context.getSharedPreferences("PlotlineSharedPrefs", Context.MODE_PRIVATE);
        String id = prefs.getString("deviceId", "");
        if (id.isEmpty()) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("deviceId", id).apply();
        }
        this.deviceId = id;
    }
}
