package Ta;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/** url_launcher's host API (canLaunchUrl is a). */
public class c_2 {
    private final Context context;

    public c_2(Context context) {
        this.context = context;
    }

    /** canLaunchUrl: an activity other than the system's fallback handles the URL. */
    public Boolean a(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        ComponentName handler = intent.resolveActivity(context.getPackageManager());
        if (handler == null) return false;
        return !"{com.android.fallback/com.android.fallback.Fallback}".equals(handler.toShortString());
    }
}
