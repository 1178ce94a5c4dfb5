/*
 * Answers canLaunchUrl by resolving a VIEW intent for the URL against the package manager.
 */
package io.flutter.plugins.urllauncher;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/** url_launcher's host API. */
public class UrlLauncher {
    private final Context context;

    public UrlLauncher(Context context) {
        this.context = context;
    }

    /** An activity other than the system's fallback handles the URL. */
    public Boolean canLaunchUrl(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        ComponentName handler = intent.resolveActivity(context.getPackageManager());
        if (handler == null) return false;
        // A match that is only the platform's fallback activity counts as not launchable, so the
        // result is true only when some other activity would handle the URL.
        return !"{com.android.fallback/com.android.fallback.Fallback}".equals(handler.toShortString());
    }
}
