// Stand-in for firebase-common's executors (Firebase is not served): the executor that runs its
// tasks on the main thread.
package com.google.firebase.concurrent;

import android.os.Handler;
import android.os.Looper;
import java.util.concurrent.Executor;

public enum UiExecutor implements Executor {
  INSTANCE;

  private static final Handler HANDLER = new Handler(Looper.getMainLooper());

  @Override
  public void execute(Runnable command) {
    HANDLER.post(command);
  }
}
