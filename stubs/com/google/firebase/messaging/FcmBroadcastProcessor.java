// Stand-in for firebase-messaging's broadcast processor (Firebase is not served): hands a messaging
// intent (a new token, a message) to the app's service for "com.google.firebase.MESSAGING_EVENT".
package com.google.firebase.messaging;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.List;

public class FcmBroadcastProcessor {
  private final Context context;

  public FcmBroadcastProcessor(Context context) {
    this.context = context;
  }

  /** Starts the app's messaging service with the intent: -1 when it was started, 500 when the app has none. */
  public Task<Integer> process(Intent intent) {
    Intent query = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(context.getPackageName());
    List<ResolveInfo> services = context.getPackageManager().queryIntentServices(query, 0);
    if (services.isEmpty() || services.get(0).serviceInfo == null) {
      return Tasks.forResult(500);
    }
    Intent delivered = new Intent(intent).setComponent(new ComponentName(context.getPackageName(), services.get(0).serviceInfo.name));
    return Tasks.forResult(context.startService(delivered) != null ? -1 : 500);
  }
}
