package concurrent;

import concurrent.ScheduledTaskFuture.Completer;

import core.CompleterCallable;

import android.content.Context;

import java.util.concurrent.Callable;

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
        TaskScheduler scheduler = (TaskScheduler)this.first;

        Completer completer = (Completer)this.third;

        Callable callable = (Callable)this.second;

        // The completer is handed to the wrapper with the callable. What call() returns is the
        // executor's Future, not the callable's result.
        CompleterCallable task = new CompleterCallable(
                3 /* kind */,
                callable /* task */,
                completer /* completer */);

        return scheduler.executor.submit(task);
      }
      // This serves every kind except 0.
      default: {
        Context context = (Context)this.first;
        String url = (String)this.second;

        String cacheKey = (String)this.third;

        return LottieCompositionFactory.fromUrlSync(context, url, cacheKey);
      }
    }
  }
}
