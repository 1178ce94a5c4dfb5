// Stand-in for CameraX (androidx.camera, a device API that no registry serves): only the members
// that the project calls.
package androidx.camera.core.impl;

import androidx.lifecycle.MutableLiveData;
import java.util.concurrent.atomic.AtomicBoolean;

/** An observable whose value lives in a LiveData, as a result that holds a value or an error. */
public final class LiveDataObservable<T> implements Observable<T> {
  public final MutableLiveData<Result<T>> mLiveData = new MutableLiveData<>();

  /** A value, or the error in its place. */
  public static final class Result<T> {
    public final T mValue;
    public final Throwable mError;

    public Result(T value, Throwable error) {
      mValue = value;
      mError = error;
    }
  }

  /** Hands the LiveData's results on to an observer while it is active. */
  public static final class LiveDataObserverAdapter<T> {
    public final AtomicBoolean mActive = new AtomicBoolean(true);
    public final Observer<T> mObserver;

    public LiveDataObserverAdapter(Observer<T> observer) {
      mObserver = observer;
    }
  }
}
