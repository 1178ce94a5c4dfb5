package co.belrabex.hypersnapsdk.liveness.ui.texturetracker;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.core.CameraSelector;
import androidx.camera.video.FileOutputOptions;
import androidx.camera.video.Recorder;
import androidx.camera.video.Recording;
import androidx.camera.video.VideoCapture;
import androidx.camera.video.VideoRecordEvent;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import app.bridge.TaskRunner;
import app.story.CallbackDispatcher;
import pigeon.dispatch.PigeonDispatcher;

import co.belrabex.hyperkyc.R;
import co.belrabex.hyperkyc.ui.FragmentActionClickListener;
import co.belrabex.encoder.HyperVideoListener;
import co.belrabex.hypersnapsdk.components.camera.HVFacePreview;
import co.belrabex.hypersnapsdk.helpers.HVGenericCallback;
import co.belrabex.hypersnapsdk.helpers.HVLottieHelper;
import co.belrabex.hypersnapsdk.helpers.SaveBitmapAsync;
import co.belrabex.hypersnapsdk.listeners.APICompletionCallback;
import co.belrabex.hypersnapsdk.objects.HVError;
import co.belrabex.hypersnapsdk.objects.HVResponse;
import co.belrabex.hypersnapsdk.service.sensorbiometrics.SensorData;
import co.belrabex.hypersnapsdk.utils.Utils;

import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The liveness capture screen: the front camera's preview, a capture (a picture and a video) sent
 * to the liveness API by its presenter, its status line, the phone-tilt and low-storage notices,
 * the capture's countdown, and the result handed to resultCallback once.
 */
public class TextureFragment extends Fragment implements SaveBitmapAsync.SaveCallBack {
  public static final float MAX_TILT_DEGREES = 30f;
  public static final long CAPTURE_WINDOW_MILLIS = 10_000L;

  public TexturePresenter mPresenter;
  public final Handler delayhandler = new Handler(Looper.getMainLooper());
  public APICompletionCallback resultCallback;
  public String currentAnimation;
  public String lastPlayedAnimation;
  public boolean phoneTilted;
  public java.io.File videoFile;
  public java.io.File imageFile;
  ResetCountDownTimer countDownTimer;
  TextView status;
  HVFacePreview preview;
  final VideoCapture<Recorder> video = VideoCapture.withOutput(new Recorder.Builder().build());
  Recording recording;
  /** Told of the phone's tilt (from the accelerometer) and, by the video encoder, of low storage. */
  public final TexturePhoneListener phoneListener = new TexturePhoneListener(this);
  private final SensorEventListener tiltSensorListener = new SensorEventListener() {
    @Override
    public void onSensorChanged(SensorEvent event) {
      // Gravity along the phone's y axis is upright: pitch leans it back or forth, roll sideways.
      float x = event.values[0], y = event.values[1], z = event.values[2];
      phoneListener.onSensorDataChanged(new SensorData((float) Math.toDegrees(Math.atan2(z, y)), (float) Math.toDegrees(Math.atan2(x, y))));
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {}
  };

  public TextureFragment() {
    super(R.layout.hk_fragment_texture);
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    mPresenter = new TexturePresenter(this, this::fetchRequestData, this::checkLiveness);
    status = view.findViewById(R.id.tvStatus);
    status.setText(requireArguments().getString("text"));
    preview = view.findViewById(R.id.hvPreview);
    preview.photoFilename = "liveness.jpg";
    preview.listener = this;
    preview.start(getViewLifecycleOwner(), CameraSelector.DEFAULT_FRONT_CAMERA, video);
    view.findViewById(R.id.btnPrimary).setOnClickListener(new FragmentActionClickListener(this, 4));
    view.findViewById(R.id.btnSecondary).setOnClickListener(v -> capture());
    countDownTimer = new ResetCountDownTimer(this, CAPTURE_WINDOW_MILLIS, 1000L);
    countDownTimer.start();
  }

  /** Capture: a video is recorded while the picture is taken; once both are saved they are sent. */
  void capture() {
    File file = new File(preview.host.getPhotoPath().getParentFile(), "liveness.mp4");
    HyperVideoListener videoSaved = new CallbackDispatcher(0, this);
    recording = video.getOutput().prepareRecording(requireContext(), new FileOutputOptions.Builder(file).build())
        .start(ContextCompat.getMainExecutor(requireContext()), event -> {
          if (event instanceof VideoRecordEvent.Finalize) videoSaved.invoke(file);
        });
    preview.capture();
  }

  /** The picture is saved: the recording stops; a picture that failed ends the screen with the error. */
  @Override
  public void onImageSaved(String toCropPath, List tempFullScrCapturedBitMaps, boolean cancelled) {
    if (cancelled) {
      recording.stop();
      finishWithResult(new HVError(HVError.OPERATION_CANCELLED, "The picture could not be taken"), null);
      return;
    }
    new PigeonDispatcher(0, this).invoke(new File(toCropPath));
    recording.stop();
  }

  /** The liveness call's extra request data, the device's make and model, handed back on the screen's handler. */
  void fetchRequestData(HVGenericCallback onFetched) {
    HashMap<String, Object> data = new HashMap<>();
    data.put("device", Build.MANUFACTURER + " " + Build.MODEL);
    delayhandler.post(new TaskRunner(17, onFetched, data));
  }

  /** The liveness call: the picture, the video and the request data go to the API at the "url" argument, in the background. */
  void checkLiveness(String imagePath, String videoPath, List headers, String requestId, Map<String, Object> data, APICompletionCallback callback) {
    String url = requireArguments().getString("url");
    Utils.BACKGROUND.execute(() -> {
      try {
        JSONObject body = new JSONObject(data).put("requestId", requestId).put("image", Utils.base64(imagePath)).put("video", Utils.base64(videoPath));
        callback.onResult(null, new HVResponse(Utils.post(url, body, new JSONObject()), imagePath));
      } catch (Exception e) {
        callback.onResult(new HVError(HVError.NETWORK_ERROR, Utils.getErrorMessage(e)), null);
      }
    });
  }

  @Override
  public void onResume() {
    super.onResume();
    SensorManager sensors = (SensorManager) requireContext().getSystemService(Context.SENSOR_SERVICE);
    Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    if (accelerometer != null) {
      sensors.registerListener(tiltSensorListener, accelerometer, SensorManager.SENSOR_DELAY_UI);
    }
  }

  @Override
  public void onPause() {
    ((SensorManager) requireContext().getSystemService(Context.SENSOR_SERVICE)).unregisterListener(tiltSensorListener);
    super.onPause();
  }

  /** Plays currentAnimation on the screen's handler; the listener is told when it ends. */
  public void playAnimation(boolean loop, HVLottieHelper.Listener listener) {
    delayhandler.post(new FragmentRunnable(0, this, listener, loop));
  }

  @Override
  public void onDestroyView() {
    countDownTimer.cancel();
    super.onDestroyView();
  }

  public void showStatus(String text) {
    if (status != null) {
      status.setText(text);
    }
  }

  /** Hands the result to resultCallback, once; the countdown stops. */
  public void finishWithResult(HVError error, HVResponse response) {
    if (countDownTimer != null) {
      countDownTimer.cancel();
    }
    APICompletionCallback callback = resultCallback;
    resultCallback = null;
    if (callback != null) {
      callback.onResult(error, response);
    }
  }

  /**
   * Plays currentAnimation (no frames are drawn here: the animation is shown by name and ends at
   * once). A looping animation never ends, so its listener is not told.
   */
  public static void playLottieAnimation(TextureFragment fragment, boolean loop, HVLottieHelper.Listener listener) {
    fragment.lastPlayedAnimation = fragment.currentAnimation;
    if (!loop && listener != null) {
      fragment.delayhandler.post(listener::onEnd);
    }
  }

  /** Close: the screen ends, cancelled by the user. */
  public static void onViewClick(TextureFragment fragment, View view) {
    fragment.finishWithResult(new HVError(HVError.OPERATION_CANCELLED, "Operation cancelled by user"), null);
  }

  /** A tilted phone (pitch or roll past MAX_TILT_DEGREES) is told to hold the phone upright. */
  public static void handleSensorData(TextureFragment fragment, SensorData sensorData) {
    fragment.phoneTilted = Math.abs(sensorData.pitch) > MAX_TILT_DEGREES || Math.abs(sensorData.roll) > MAX_TILT_DEGREES;
    fragment.showStatus(fragment.phoneTilted ? "Hold your phone upright" : "");
  }

  /** The video cannot be recorded for lack of storage: the screen ends with that error. */
  public static void handleLowStorage(TextureFragment fragment) {
    fragment.finishWithResult(new HVError(HVError.LOW_STORAGE, "Not enough storage to record the video"), null);
  }

  /** The liveness video has been recorded to its file, kept for the result: with the picture, the capture is sent. */
  public static void onVideoRecorded(TextureFragment fragment, java.io.File file) {
    fragment.videoFile = file;
    if (fragment.imageFile != null) {
      fragment.mPresenter.submit(fragment.imageFile.getPath(), file.getPath(), new ArrayList<>(), UUID.randomUUID().toString());
    }
  }

  /** The capture's picture has been saved to its file, kept for the result. */
  public static void onPictureSaved(TextureFragment fragment, java.io.File file) {
    fragment.imageFile = file;
  }
}
