package app.story;

import android.util.Log;

import com.google.firebase.analytics.connector.AnalyticsConnector;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;

import pigeon.dispatch.ComponentHolder;

/**
 * Runs when a deferred component becomes available; kind picks what to do with it. Kind 1
 * (built by pigeon.dispatch.ComponentHolder): the analytics connector has come, so the holder's
 * Crashlytics events go to analytics from now on, under Crashlytics' origin "clx".
 */
public final class IndexedCallback implements Deferred.DeferredHandler {
  public final int kind;
  public final Object target;

  public IndexedCallback(int kind, Object target) {
    this.kind = kind;
    this.target = target;
  }

  @Override
  public void handle(Provider provider) {
    ComponentHolder holder = (ComponentHolder) target;
    AnalyticsConnector connector = (AnalyticsConnector) provider.get();
    Log.d("FirebaseCrashlytics", "AnalyticsConnector now available.");
    holder.analyticsEventLogger = (name, params) -> connector.logEvent("clx", name, params);
  }
}
