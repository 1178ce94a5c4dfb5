// Stand-in for play-services-cloud-messaging's Rpc (not served; Google Play services are not
// rebuilt): a request to the device's Google Play services, answered by a task. The device here has
// none, so every request is registered under its id, then failed as the library fails it when the
// service is missing, and removed again.
package com.google.android.gms.cloudmessaging;

import android.content.Context;
import android.os.Bundle;
import androidx.collection.SimpleArrayMap;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import java.io.IOException;

public class Rpc {
  /** The requests that wait for their reply, by request id (also the lock over them). */
  public final SimpleArrayMap<String, TaskCompletionSource<Bundle>> a = new SimpleArrayMap<>();
  private final Context context;
  private int nextId;

  public Rpc(Context context) {
    this.context = context;
  }

  public Task<Bundle> send(Bundle data) {
    TaskCompletionSource<Bundle> reply = new TaskCompletionSource<>();
    String id;
    synchronized (a) {
      id = Integer.toString(nextId++);
      a.put(id, reply);
    }
    synchronized (a) {
      a.remove(id);
    }
    reply.setException(new IOException("MISSING_INSTANCEID_SERVICE"));
    return reply.getTask();
  }
}
