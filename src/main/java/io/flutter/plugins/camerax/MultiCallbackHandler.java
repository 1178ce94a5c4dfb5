/*
 * Bundles several unrelated callback roles in one class: channel message handler, scope callback,
 * failure listener, listener event, camera future function and resolver, component factory, and
 * success continuation. Each instance holds an integer kind and a target object. The methods that
 * switch on kind use it to pick a branch, and most methods cast target to the type their branch
 * needs, so an instance built with the wrong target fails with ClassCastException when called.
 * Both fields are final, so an instance can be reused across calls.
 */
package io.flutter.plugins.camerax;

import android.util.Log;
import android.util.Size;

import androidx.media3.common.Player;

import com.google.android.datatransport.cct.CctAccess;
import com.google.android.datatransport.cct.internal.LogResponse;
import com.google.android.datatransport.runtime.logging.Logging;
import com.google.android.gms.tasks.Task;
import com.google.firebase.encoders.EncodingException;
import com.google.firebase.perf.config.RemoteConfigManager;
import com.google.firebase.remoteconfig.RemoteConfigRegistrar;

import io.sentry.ITransaction;
import io.sentry.IScope;
import io.sentry.ScopeCallback;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/** Dispatches several unrelated callbacks; {@code kind} selects the behaviour. */
public final class MultiCallbackHandler implements
        io.flutter.plugin.common.BasicMessageChannel.MessageHandler,
        ScopeCallback,
        com.google.android.gms.tasks.OnFailureListener,
        androidx.media3.common.util.ListenerSet.Event,
        androidx.camera.core.impl.utils.futures.AsyncFunction,
        androidx.concurrent.futures.CallbackToFutureAdapter.Resolver,
        com.google.firebase.components.ComponentFactory,
        com.google.android.gms.tasks.SuccessContinuation {
  /**
   * Chooses the branch in onMessage (0 to 6, with any other value taking the path-provider
   * default), in run (9, with every other value taking the gesture-listener branch) and in invoke
   * (13 to 15, with anything else doing nothing).
   */
  public final int kind;
  /**
   * Holds the object each callback works on. Its required type depends on the method and kind
   * used.
   */
  public final Object target;

  public MultiCallbackHandler(int kind, Object target) {
    this.kind = kind;
    this.target = target;
  }

  /** Clears the scope when it still belongs to the held session. */
  private final void clearIfCurrent(IScope scope) {
    // The check and the clear both run under the scope's transaction lock, so another thread
    // cannot swap the session in between. The comparison is by identity.
    ITransaction session = (ITransaction) target;
    scope.withTransaction(current -> {
      if (current == session) {
        scope.clearTransaction();
      }
    });
  }

  /**
   * Ignores the incoming result and returns a task already completed with the held fetch response,
   * so the next step in the chain receives that response.
   */
  @Override
  public Task then(Object result) {
    return com.google.android.gms.tasks.Tasks.forResult(
            (com.google.firebase.remoteconfig.internal.ConfigFetchHandler.FetchResponse) this.target
    );
  }

  /**
   * For input Boolean.TRUE, registers a capture-result listener on the pipeline's camera control,
   * built with the pipeline's 3A timeout and a convergence check, and returns that listener's
   * future. For false or null input, returns an already-completed future holding null.
   */
  @Override
  public com.google.common.util.concurrent.ListenableFuture apply(Object input) {
    com.google.common.util.concurrent.ListenableFuture future;
    Boolean enabled = (Boolean) input;
    androidx.camera.camera2.internal.Camera2CapturePipeline.Pipeline task = (androidx.camera.camera2.internal.Camera2CapturePipeline.Pipeline) this.target;
    if (Boolean.TRUE.equals(enabled)) {
      long timeout = task.mTimeout3A;
      androidx.camera.camera2.internal.Camera2CapturePipeline.ResultListener.Checker checker =
              result -> androidx.camera.camera2.internal.Camera2CapturePipeline.is3AConverged(result, false);
      Set<androidx.camera.core.impl.CameraCaptureMetaData.AeState> stateSet = androidx.camera.camera2.internal.Camera2CapturePipeline.AE_CONVERGED_STATE_SET;
      androidx.camera.camera2.internal.Camera2CapturePipeline.ResultListener waiter = new androidx.camera.camera2.internal.Camera2CapturePipeline.ResultListener(timeout, checker);
      task.mCameraControl.addCaptureResultListener(waiter);
      future = waiter.mFuture;
    } else {
      future = androidx.camera.core.impl.utils.futures.Futures.immediateFuture(null);
    }

    return future;
  }

  /**
   * Reads the next string token from the held JSON reader and lets its IOException propagate.
   */
  public Object b() throws IOException {
    return ((io.sentry.JsonObjectReader) this.target).nextString();
  }

  /**
   * Builds the component by passing the held qualified key and the container to
   * RemoteConfigRegistrar.a.
   */
  @Override
  public Object create(com.google.firebase.components.ComponentContainer container) {
    return RemoteConfigRegistrar.a((com.google.firebase.components.Qualified) this.target, container);
  }

  /**
   * Kind 9 compares the scope's current transaction with the held transaction. Any other kind
   * compares it with the held gesture listener's active transaction, read when the callback runs.
   * In both cases the scope is cleared only on an identity match, so a transaction set elsewhere
   * stays in place.
   */
  @Override
  public void run(IScope scope) {
    switch (this.kind) {
      case 9:
        clearIfCurrent(scope);
        return;
      default:
        {
          io.sentry.android.core.internal.gestures.SentryGestureListener listener =
                  (io.sentry.android.core.internal.gestures.SentryGestureListener) this.target;
          scope.withTransaction(current -> {
            if (current == listener.activeTransaction) {
              scope.clearTransaction();
            }
          });
        }
        return;
    }
  }

  /**
   * Passes the held manager and the failure to RemoteConfigManager.a.
   */
  @Override
  public void onFailure(Exception saved) {
    RemoteConfigManager.a((RemoteConfigManager) this.target, saved);
  }

  /**
   * Turns the torch on through the held task's camera control and hands it the completer, so the
   * torch control decides how the returned future completes. The returned string only labels that
   * future.
   */
  @Override
  public Object attachCompleter(androidx.concurrent.futures.CallbackToFutureAdapter.Completer completer) {
    ((androidx.camera.camera2.internal.Camera2CapturePipeline.TorchTask) this.target).mCameraControl.mTorchControl.enableTorchInternal(completer, true);
    return "TorchOn";
  }

  /**
   * Posts one gzip-compressed JSON request and maps the outcome to a response object. A failed
   * connection gives 500 and a failed body write gives 400. For 301, 302 and 307 it returns the
   * code plus the Location URL. Other non-200 codes are returned alone, and 200 returns the code
   * with the next-request wait parsed from the body.
   */
  public Object sendRequest(Object request) throws IOException {
    Object backend = this.target;
    String tag = logs.LogTags.getTag("CctTransportBackend");
    if (Log.isLoggable(tag, 4)) {
      Log.i(tag, String.format("Making request to: %s", CctAccess.url(request)));
    }
    HttpURLConnection connection = (HttpURLConnection) CctAccess.url(request).openConnection();
    // Connecting may take up to 30000 ms (30 seconds); the read timeout comes from the backend
    // object instead.
    connection.setConnectTimeout(30000);
    connection.setReadTimeout(CctAccess.readTimeout(backend));

    connection.setDoOutput(true);
    // Redirects are not followed, so 301, 302 and 307 reach the status checks below and are
    // returned to the caller along with their Location header.
    connection.setInstanceFollowRedirects(false);
    connection.setRequestMethod("POST");
    connection.setRequestProperty(
            "User-Agent",
            String.format("datatransport/%s android/", "3.3.0"));
    connection.setRequestProperty("Content-Encoding", "gzip");
    connection.setRequestProperty("Content-Type", "application/json");
    connection.setRequestProperty("Accept-Encoding", "gzip");
    String apiKey = CctAccess.apiKey(request);
    // The key header is added only when the request carries a key; a null key leaves it out.
    if (apiKey != null) {
      connection.setRequestProperty("X-Goog-Api-Key", apiKey);
    }

    // The nested blocks close the gzip stream before the raw output stream so the compressed data
    // is finished first. If closing also fails, that error is attached as suppressed to the first
    // error, and the original cause is rethrown.
    try {
      OutputStream outputStream = connection.getOutputStream();
      try {
        GZIPOutputStream gzipStream = new GZIPOutputStream(outputStream);
        try {
          BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(gzipStream));
          CctAccess.dataEncoder(backend).encode(CctAccess.requestBody(request), writer);
        } catch (Throwable writeError) {
          try {
            gzipStream.close();
          } catch (Throwable closeError) {
            writeError.addSuppressed(closeError);
          }
          throw writeError;
        }
        gzipStream.close();
      } catch (Throwable streamError) {
        if (outputStream != null) {
          try {
            outputStream.close();
          } catch (Throwable closeError) {
            streamError.addSuppressed(closeError);
          }
        }
        throw streamError;
      }
      if (outputStream != null) {
        outputStream.close();
      }
    } catch (ConnectException | UnknownHostException connectError) {

      // ConnectException and UnknownHostException are IOException subtypes, so they must be caught
      // in this earlier clause to map to 500 instead of 400.
      Logging.e("CctTransportBackend", "Couldn't open connection, returning with 500", connectError);
      return CctAccess.response(500, null, 0L);
    } catch (EncodingException | IOException encodeError) {

      // Any other IOException or encoding error during the write becomes a 400 response with no
      // redirect URL and a zero wait.
      Logging.e("CctTransportBackend", "Couldn't encode request, returning with 400", encodeError);
      return CctAccess.response(400, null, 0L);
    }

    // This call sits outside the try above, so an IOException here propagates to the caller
    // instead of becoming a status response.
    int responseCode = connection.getResponseCode();
    String statusTag = logs.LogTags.getTag("CctTransportBackend");
    if (Log.isLoggable(statusTag, 4)) {
      Integer status = responseCode;
      Log.i(statusTag, String.format("Status Code: %d", status));
    }
    Logging.d("CctTransportBackend", "Content-Type: %s", connection.getHeaderField("Content-Type"));
    Logging.d("CctTransportBackend", "Content-Encoding: %s", connection.getHeaderField("Content-Encoding"));
    if (responseCode == 302 || responseCode == 301 || responseCode == 307) {
      String location = connection.getHeaderField("Location");
      return CctAccess.response(responseCode, new URL(location), 0L);
    }
    if (responseCode != 200) {
      return CctAccess.response(responseCode, null, 0L);
    }
    InputStream inputStream = connection.getInputStream();
    Object response;
    try {

      InputStream bodyStream = inputStream;
      // The body is decompressed only when the Content-Encoding header equals gzip; a missing or
      // different value is read as plain text.
      if ("gzip".equals(connection.getHeaderField("Content-Encoding"))) {
        bodyStream = new GZIPInputStream(inputStream);
      }
      try {
        // Only the next-request wait in milliseconds is kept from the parsed JSON. If parsing
        // fails, the streams are closed and the error is rethrown.
        response = CctAccess.response(
                responseCode,
                null,
                LogResponse.fromJson(new BufferedReader(new InputStreamReader(bodyStream))).getNextRequestWaitMillis());
      } catch (Throwable readError) {
        if (bodyStream != null) {
          try {
            bodyStream.close();
          } catch (Throwable closeError) {
            readError.addSuppressed(closeError);
          }
        }
        throw readError;
      }
      if (bodyStream != null) bodyStream.close();
    } catch (Throwable responseError) {
      if (inputStream != null) {
        try {
          inputStream.close();
        } catch (Throwable closeError) {
          responseError.addSuppressed(closeError);
        }
      }
      throw responseError;
    }
    if (inputStream != null) inputStream.close();
    return response;
  }

  /**
   * Each kind treats message as an argument list, widens the first Number to a Long while keeping
   * null, calls one API method and replies with a list whose index 0 holds the result. A Throwable
   * from the call becomes an error list instead, so a failing call still gets a reply.
   */
  @Override
  public void onMessage(Object message, io.flutter.plugin.common.BasicMessageChannel.Reply replyChannel) {
    switch (this.kind) {
      case 0:
        {
          ImageProxyHostApiImpl api = (ImageProxyHostApiImpl) this.target;
          ArrayList<Object> wrapped = new ArrayList<>();
          // The codec may deliver the identifier as an Integer or a Long, so it is read as Number
          // and widened; for example, Integer 5 becomes Long 5.
          Number identifierArg = (Number) ((ArrayList) message).get(0);
          try {
            Long identifier = identifierArg == null ? null : Long.valueOf(identifierArg.longValue());
            wrapped.add(0, api.getPlanes(identifier));
          } catch (Throwable error) {
            // On failure the whole reply is replaced by the error list from GeneratedCameraXLibrary.wrapError.
            wrapped = GeneratedCameraXLibrary.wrapError(error);
          }
          replyChannel.reply(wrapped);
          return;
        }
      case 1:
        {
          GeneratedCameraXLibrary.LiveDataHostApi api = (GeneratedCameraXLibrary.LiveDataHostApi) this.target;
          ArrayList<Object> wrapped = new ArrayList<>();
          ArrayList args = (ArrayList) message;
          Number identifierArg = (Number) args.get(0);
          GeneratedCameraXLibrary.LiveDataSupportedTypeData secondArg = (GeneratedCameraXLibrary.LiveDataSupportedTypeData) args.get(1);
          try {
            Long identifier = identifierArg == null ? null : Long.valueOf(identifierArg.longValue());
            wrapped.add(0, ((LiveDataHostApiImpl) api).getValue(identifier, secondArg));
          } catch (Throwable error) {
            wrapped = GeneratedCameraXLibrary.wrapError(error);
          }
          replyChannel.reply(wrapped);
          return;
        }
      case 2:
        {
          GeneratedCameraXLibrary.ProcessCameraProviderHostApi api = (GeneratedCameraXLibrary.ProcessCameraProviderHostApi) this.target;
          ArrayList<Object> wrapped = new ArrayList<>();
          Number identifierArg = (Number) ((ArrayList) message).get(0);
          try {
            Long identifier = identifierArg == null ? null : Long.valueOf(identifierArg.longValue());
            wrapped.add(0, ((ProcessCameraProviderHostApiImpl) api).getAvailableCameraInfos(identifier));
          } catch (Throwable error) {
            wrapped = GeneratedCameraXLibrary.wrapError(error);
          }
          replyChannel.reply(wrapped);
          return;
        }
      case 3:
        {
          GeneratedCameraXLibrary.RecorderHostApi api = (GeneratedCameraXLibrary.RecorderHostApi) this.target;
          ArrayList<Object> wrapped = new ArrayList<>();
          Number identifierArg = (Number) ((ArrayList) message).get(0);
          try {
            Long identifier = identifierArg == null ? null : Long.valueOf(identifierArg.longValue());
            Object instance = ((RecorderHostApiImpl) api).instanceManager.getInstance(identifier);
            // An unknown identifier makes requireNonNull throw NullPointerException, which the
            // catch turns into an error reply.
            Objects.requireNonNull(instance);
            wrapped.add(0, Long.valueOf(((androidx.camera.video.Recorder) instance).getAspectRatio()));
          } catch (Throwable error) {
            wrapped = GeneratedCameraXLibrary.wrapError(error);
          }
          replyChannel.reply(wrapped);
          return;
        }
      case 4:
        {
          ResolutionFilterHostApiImpl api = (ResolutionFilterHostApiImpl) this.target;
          ArrayList<Object> wrapped = new ArrayList<>();
          ArrayList args = (ArrayList) message;
          Number identifierArg = (Number) args.get(0);
          GeneratedCameraXLibrary.ResolutionInfo resolution = (GeneratedCameraXLibrary.ResolutionInfo) args.get(1);
          try {
            Long identifier = identifierArg == null ? null : Long.valueOf(identifierArg.longValue());

            // A null resolution fails here, inside the try, and becomes an error reply. Otherwise
            // the filter wraps a Size of the requested width by height.
            Size size = new Size(resolution.width.intValue(), resolution.height.intValue());
            PreferredSizeFilter sizeHolder = new PreferredSizeFilter(size);
            // Unboxing a null identifier throws NullPointerException here, which is likewise
            // caught and sent as an error.
            long identifierValue = identifier;
            api.instanceManager.addDartCreatedInstance(identifierValue, sizeHolder);
            wrapped.add(0, null);
          } catch (Throwable error) {
            wrapped = GeneratedCameraXLibrary.wrapError(error);
          }
          replyChannel.reply(wrapped);
          return;
        }
      case 5:
        {
          GeneratedCameraXLibrary.VideoCaptureHostApi api = (GeneratedCameraXLibrary.VideoCaptureHostApi) this.target;
          ArrayList<Object> wrapped = new ArrayList<>();
          Number identifierArg = (Number) ((ArrayList) message).get(0);
          try {
            Long identifier = identifierArg == null ? null : Long.valueOf(identifierArg.longValue());
            wrapped.add(0, ((VideoCaptureHostApiImpl) api).withOutput(identifier));
          } catch (Throwable error) {
            wrapped = GeneratedCameraXLibrary.wrapError(error);
          }
          replyChannel.reply(wrapped);
          return;
        }
      case 6:
        {
          io.flutter.plugins.localauth.LocalAuthPlugin plugin = (io.flutter.plugins.localauth.LocalAuthPlugin) this.target;
          ArrayList<Object> wrapped = new ArrayList<>();

          try {
            ArrayList strengths = new ArrayList<>();
            // 255 and 15 are the weak and strong biometric authenticator flags; 0 means available.
            if (plugin.biometricManager.canAuthenticate(255) == 0) strengths.add(io.flutter.plugins.localauth.Messages.AuthClassification.WEAK);
            if (plugin.biometricManager.canAuthenticate(15) == 0) strengths.add(io.flutter.plugins.localauth.Messages.AuthClassification.STRONG);
            wrapped.add(0, strengths);
          } catch (Throwable error) {
            // This plugin wraps its errors with its own helper instead of GeneratedCameraXLibrary.wrapError.
            wrapped = io.flutter.plugins.localauth.Messages.wrapError(error);
          }
          replyChannel.reply(wrapped);
          return;
        }
      default:
        {
          io.flutter.plugins.pathprovider.PathProviderPlugin plugin = (io.flutter.plugins.pathprovider.PathProviderPlugin) this.target;
          ArrayList<Object> wrapped = new ArrayList<>();
          try {
            ArrayList paths = new ArrayList<>();
            // Entries for unavailable storage can be null and are skipped; an empty array gives an
            // empty path list.
            for (File dir : plugin.context.getExternalCacheDirs()) {
              if (dir != null) {
                paths.add(dir.getAbsolutePath());
              }
            }
            wrapped.add(0, paths);
          } catch (Throwable error) {
            wrapped = io.flutter.plugins.pathprovider.Messages.wrapError(error);
          }
          replyChannel.reply(wrapped);
          return;
        }
    }
  }

  /**
   * Forwards one player change to the listener. Kind 13 sends the held media metadata, 14 the held
   * playback info's error, and 15 the held video size.
   */
  @Override
  public void invoke(Object listener) {
    switch (this.kind) {
      case 13:
        ((Player.Listener) listener).onMediaMetadataChanged((androidx.media3.common.MediaMetadata) this.target);
        return;
      case 14:
        ((Player.Listener) listener).onPlayerErrorChanged(((androidx.media3.exoplayer.PlaybackInfo) this.target).playbackError);
        return;
      case 15:
        ((Player.Listener) listener).onVideoSizeChanged((androidx.media3.common.VideoSize) this.target);
        return;
      default:
        // This event has no effect on the listener.
        return;
    }
  }

  /**
   * Builds a kind-16 instance with the list as target and does not keep eventTime. Kind 16 takes
   * the default branch of each kind switch.
   */
  public MultiCallbackHandler(androidx.media3.exoplayer.analytics.AnalyticsListener.EventTime eventTime, List list) {
    this.kind = 16;
    this.target = list;
  }
}
