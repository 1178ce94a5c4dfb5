package launcher;

import android.content.Context;

/** url_launcher's host API: the context it starts and closes the in-app web view from. */
public final class UrlLauncherHost {
    public final Context context;

    public UrlLauncherHost(Context context) {
        this.context = context;
    }
}
