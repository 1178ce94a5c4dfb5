// Stand-in for CameraX (androidx.camera, a device API that no registry serves): only the members
// that the project calls.
package androidx.camera.core.impl;

import android.view.Surface;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import com.google.common.util.concurrent.ListenableFuture;

/** A surface that is handed out later, counted while in use, and terminated once closed and unused. */
public abstract class DeferrableSurface {
  public final Object mLock = new Object();
  public CallbackToFutureAdapter.Completer<Void> mTerminationCompleter;
  private final ListenableFuture<Void> mTerminationFuture;
  private int mUseCount;
  private boolean mClosed;

  protected DeferrableSurface() {
    mTerminationFuture = CallbackToFutureAdapter.getFuture(completer -> {
      synchronized (mLock) {
        mTerminationCompleter = completer;
      }
      return "DeferrableSurface-termination(" + this + ")";
    });
  }

  /** The surface, once it can be had. */
  public abstract ListenableFuture<Surface> provideSurface();

  public final ListenableFuture<Surface> getSurface() {
    return provideSurface();
  }

  public ListenableFuture<Void> getTerminationFuture() {
    return mTerminationFuture;
  }

  public void incrementUseCount() {
    synchronized (mLock) {
      if (mClosed) throw new IllegalStateException("DeferrableSurface closed");
      mUseCount++;
    }
  }

  public void decrementUseCount() {
    CallbackToFutureAdapter.Completer<Void> terminate = null;
    synchronized (mLock) {
      if (mUseCount == 0) throw new IllegalStateException("Decrementing use count occurs more times than incrementing");
      mUseCount--;
      if (mUseCount == 0 && mClosed) terminate = mTerminationCompleter;
    }
    if (terminate != null) terminate.set(null);
  }

  /** Closes the surface: it terminates now if unused, else when its last use ends. */
  public void close() {
    CallbackToFutureAdapter.Completer<Void> terminate = null;
    synchronized (mLock) {
      if (!mClosed) {
        mClosed = true;
        if (mUseCount == 0) terminate = mTerminationCompleter;
      }
    }
    if (terminate != null) terminate.set(null);
  }
}
