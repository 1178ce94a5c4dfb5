package launcher;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Browser;

import androidx.browser.customtabs.CustomTabsIntent;

import java.util.Map;

import broadcast.BroadcastErrors;
import io.flutter.plugins.urllauncher.UrlLauncher;

/** url_launcher's host API (UrlLauncher's, with its canLaunchUrl): the context it starts and closes the in-app web view from. */
public final class UrlLauncherHost extends UrlLauncher {
    public final Context context;

    public UrlLauncherHost(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * openUrlInApp: a custom tab when allowed and no headers go with the URL, else the browser with
     * the headers; false when no activity takes the URL.
     */
    public Boolean openUrlInApp(String url, Boolean allowCustomTab, BroadcastErrors.Type webViewOptions, BroadcastErrors.Kind browserOptions) {
        Uri uri = Uri.parse(url);
        Bundle headers = new Bundle();
        for (Map.Entry<String, String> header : webViewOptions.headers.entrySet()) {
            headers.putString(header.getKey(), header.getValue());
        }
        Intent intent;
        if (Boolean.TRUE.equals(allowCustomTab) && headers.isEmpty()) {
            intent = new CustomTabsIntent.Builder().setShowTitle(Boolean.TRUE.equals(browserOptions.showTitle)).build().intent.setData(uri);
        } else {
            intent = new Intent(Intent.ACTION_VIEW, uri).putExtra(Browser.EXTRA_HEADERS, headers);
        }
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            return false;
        }
        return true;
    }
}
