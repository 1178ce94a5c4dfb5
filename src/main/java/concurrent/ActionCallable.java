package concurrent;

import concurrent.ScheduledTaskFuture.Completer;

import core.CompleterCallable;

import android.content.Context;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

import com.airbnb.lottie.LottieCompositionFactory;

/**
 * kind selects the action in call(), and first to third hold its inputs. Kind 0 schedules a
 * callable; every other kind fetches a Lottie composition from a URL.
 */
public final class ActionCallable implements Callable {
  public final Object first;
  public final Object second;
  public final Object third;
  public final int kind;

  public ActionCallable(Object first, Object second, Object third, int kind) {
    super();

    this.kind = kind;
    this.first = first;
    this.second = second;
    this.third = third;
  }

  @Override
  public Object call() {
    switch (this.kind) {
      case 0: {
        TaskScheduler taskScheduler__1 = (TaskScheduler)this.first;

        Completer completer__1 = (Completer)this.third;

        Callable callable__1 = (Callable)this.second;

        // The completer is handed to the wrapper with the callable. What call() returns is the
        // executor's Future, not the callable's result.
        CompleterCallable task__1 = new CompleterCallable(
                3 /* kind */,
                (Callable)callable__1 /* task */,
                (Completer)completer__1 /* completer */);

        ExecutorService executor__1 = taskScheduler__1.executor;
        Future future__1 = executor__1.submit(task__1);

        return future__1;
      }
      // This serves every kind except 0.
      default: {
        Context context__1 = (Context)this.first;
        String packageName__1 = (String)this.second;

        String resType2__1 = (String)this.third;

        return LottieCompositionFactory.fromUrlSync(context__1, packageName__1, resType2__1);
      }
    }
  }
}
