// Stand-in for CleverTap's SDK (not served): an engagement service, so no events leave the app.
// One instance per account: the app's default account comes from the manifest meta-data
// CLEVERTAP_ACCOUNT_ID (as CleverTap reads it); others are made from a config.
package com.clevertap.android.sdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import java.util.HashMap;
import java.util.Map;

public class CleverTapAPI {
  public enum LogLevel {
    OFF(-1), INFO(0), DEBUG(2), VERBOSE(3);

    private final int value;

    LogLevel(int value) {
      this.value = value;
    }

    public int intValue() {
      return value;
    }
  }

  private static final Map<String, CleverTapAPI> instances = new HashMap<>();
  private static int debugLevel = LogLevel.INFO.intValue();

  public final CleverTapInstanceConfig config;

  private CleverTapAPI(CleverTapInstanceConfig config) {
    this.config = config;
  }

  public static int getDebugLevel() {
    return debugLevel;
  }

  public static void setDebugLevel(int level) {
    debugLevel = level;
  }

  public static synchronized CleverTapAPI instanceWithConfig(Context context, CleverTapInstanceConfig config) {
    CleverTapAPI instance = instances.get(config.accountId);
    if (instance == null) {
      instance = new CleverTapAPI(config);
      instances.put(config.accountId, instance);
    }
    return instance;
  }

  /** The instance of the account, or null when the account is neither made nor the app's own. */
  public static synchronized CleverTapAPI getGlobalInstance(Context context, String accountId) {
    CleverTapAPI instance = instances.get(accountId);
    if (instance == null && accountId != null && accountId.equals(manifestAccountId(context))) {
      instance = instanceWithConfig(context, CleverTapInstanceConfig.createInstance(context, accountId, null));
    }
    return instance;
  }

  /** Sends the queued events: the stand-in has no server, so there is nothing to send. */
  public void flush() {
    Logger.v(config.accountId, "flush: no CleverTap server in this build", null);
  }

  private static String manifestAccountId(Context context) {
    try {
      ApplicationInfo info = context.getPackageManager()
          .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
      return info.metaData == null ? null : info.metaData.getString("CLEVERTAP_ACCOUNT_ID");
    } catch (PackageManager.NameNotFoundException e) {
      return null;
    }
  }
}
