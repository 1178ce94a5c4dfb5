package co.belrabex.hypersnapsdk.liveness.ui.texturetracker;

import android.os.SystemClock;

import app.dispatch.DispatchingRunnable;
import concurrent.EventRunnable;

import co.belrabex.hypersnapsdk.helpers.HVGenericCallback;
import co.belrabex.hypersnapsdk.listeners.APICompletionCallback;
import co.belrabex.hypersnapsdk.model.LivenessResponse;
import co.belrabex.hypersnapsdk.objects.HVError;
import co.belrabex.hypersnapsdk.objects.HVResponse;
import co.belrabex.hypersnapsdk.utils.Utils;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The liveness screen's logic: a capture is sent with the fetched request data to the liveness
 * API; a live face ends the screen with the response, anything else plays the failure animation
 * first. Its tasks run on the fragment's handler.
 */
public class TexturePresenter {
  public static final String FAILURE_ANIMATION = "face_failure.lottie";

  /** Fetches the extra request data (for example remote parameters) for a liveness call. */
  public interface DataFetcher {
    void fetch(HVGenericCallback onFetched);
  }

  /** Makes the liveness call. */
  public interface LivenessApi {
    void check(String imagePath, String videoPath, List headers, String requestId, Map<String, Object> data,
        APICompletionCallback callback);
  }

  final TextureFragment view;
  final DataFetcher fetcher;
  final LivenessApi api;
  Runnable pendingTask;
  Runnable delayedTask;
  final ArrayDeque<Runnable> queue = new ArrayDeque<>();
  long timerStartedAt;

  public TexturePresenter(TextureFragment view, DataFetcher fetcher, LivenessApi api) {
    this.view = view;
    this.fetcher = fetcher;
    this.api = api;
  }

  /** Sends a capture: the request data is fetched (in the background), then the API is called with it. */
  public void submit(String imagePath, String videoPath, List headers, String requestId) {
    Utils.BACKGROUND.execute(new DispatchingRunnable(10, this, new FetchContinuation(this, imagePath, videoPath, headers, requestId)));
  }

  /** Fetches the request data for the callback (run off the main thread). */
  public static void fetchRequestData(TexturePresenter presenter, HVGenericCallback onFetched) {
    presenter.fetcher.fetch(onFetched);
  }

  @SuppressWarnings("unchecked")
  public static void handleFetchedData(TexturePresenter presenter, String imagePath, String videoPath, List headers,
      String requestId, HashMap data) {
    presenter.api.check(imagePath, videoPath, headers, requestId, data == null ? new HashMap<>() : data,
        new ApiResultCallback(presenter, imagePath, videoPath, headers, requestId));
  }

  /**
   * The API's answer (on the call's thread): a live face ends the screen with the response, on the
   * screen's handler; an error or a face that is not live fails it.
   */
  public static void handleApiResult(TexturePresenter presenter, String imagePath, String videoPath, List headers,
      String requestId, HVError error, HVResponse response) {
    boolean live = error == null && response != null && response.getApiResult() != null
        && "yes".equalsIgnoreCase(response.getApiResult().optString("live"));
    LivenessResponse livenessResponse = new LivenessResponse(live, response);
    if (live) {
      presenter.view.delayhandler.post(new EventRunnable(presenter, null, response, 8));
      return;
    }
    HVError failure = error != null ? error : new HVError(HVError.FACE_NOT_DETECTED, "Face is not live");
    presenter.view.playAnimation(false,
        new FaceFailureListener(presenter, false, livenessResponse, "Verification failed", failure.getErrorMessage(), failure));
  }

  /** Shows the failure's texts and plays the failure animation; the result goes out when it ends. */
  public static void showFailureAnimation(TexturePresenter presenter, LivenessResponse response, HVError error,
      String animation, String title, String description, boolean loop) {
    presenter.view.delayhandler.post(new SessionEventRunnable(0, presenter, title + "\n" + description, true));
    presenter.view.currentAnimation = animation;
    presenter.view.playAnimation(loop, new FirebaseTokenListener(presenter, response, error));
  }

  public static void deliverLivenessResult(TexturePresenter presenter, LivenessResponse response, HVError error) {
    presenter.view.finishWithResult(error, response == null ? null : response.response);
  }

  /** Ends the screen with an API call's error or response. */
  public static void finishWithApiResult(TexturePresenter presenter, HVError error, HVResponse response) {
    presenter.view.finishWithResult(error, response);
  }

  /** Hands the fetched request data to the callback waiting for it. */
  public static void deliverRequestData(HVGenericCallback callback, HashMap data) {
    callback.accept(data);
  }

  /** The capture's time window starts again. */
  public void resetTimer() {
    timerStartedAt = SystemClock.elapsedRealtime();
  }

  public void post(Runnable task) {
    pendingTask = task;
    view.delayhandler.post(new PresenterRunnable(this, 0));
  }

  public void enqueue(Runnable task) {
    queue.add(task);
    view.delayhandler.post(new PresenterRunnable(this, 1));
  }

  public void postDelayed(Runnable task, long delayMillis) {
    delayedTask = task;
    view.delayhandler.postDelayed(new TaskRunnable(1, this), delayMillis);
  }

  public static void runPendingTask(TexturePresenter presenter) {
    Runnable task = presenter.pendingTask;
    presenter.pendingTask = null;
    if (task != null) {
      task.run();
    }
  }

  public static void runQueuedTask(TexturePresenter presenter) {
    Runnable task = presenter.queue.poll();
    if (task != null) {
      task.run();
    }
  }

  public static void runDelayedTask(TexturePresenter presenter) {
    Runnable task = presenter.delayedTask;
    presenter.delayedTask = null;
    if (task != null) {
      task.run();
    }
  }

  /** A state change of the session: shown on screen when it is to be shown. */
  public static void handleStateUpdate(TexturePresenter presenter, boolean show, String state) {
    if (show) {
      presenter.view.showStatus(state);
    }
  }
}
