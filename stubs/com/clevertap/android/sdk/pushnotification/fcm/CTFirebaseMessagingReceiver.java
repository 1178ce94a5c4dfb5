// Stand-in for CleverTap's SDK (not served): the receiver of push messages, which keeps the
// broadcast alive (goAsync) while the event queue is flushed in the background, and finishes it
// once the flush is done.
package com.clevertap.android.sdk.pushnotification.fcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import com.clevertap.android.sdk.Logger;

public class CTFirebaseMessagingReceiver extends BroadcastReceiver {
  private PendingResult pendingResult;

  @Override
  public void onReceive(Context context, Intent intent) {
    pendingResult = goAsync();
  }

  public void finishReceiverAndCancelTimer(String from) {
    Logger.v("CTRM", "finishing receiver: " + from, null);
    if (pendingResult != null) {
      pendingResult.finish();
      pendingResult = null;
    }
  }
}
