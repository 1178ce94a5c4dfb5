// Stand-in for CleverTap's SDK (not served): the account an instance works for.
package com.clevertap.android.sdk;

import android.content.Context;

public class CleverTapInstanceConfig {
  public final String accountId;
  public final String accountToken;

  private CleverTapInstanceConfig(String accountId, String accountToken) {
    this.accountId = accountId;
    this.accountToken = accountToken;
  }

  public static CleverTapInstanceConfig createInstance(Context context, String accountId, String accountToken) {
    return new CleverTapInstanceConfig(accountId, accountToken);
  }
}
