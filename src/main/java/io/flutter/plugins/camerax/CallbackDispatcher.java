/*
 * Dispatches callbacks by an int id over a single target object: Flutter channel messages for live
 * data, recordings, the recorder, the process camera provider, biometrics and external storage
 * paths; media listener events; codec scoring; and consent, remote-config and boolean-change
 * callbacks. Each channel case reads positional arguments from the message, calls the host API
 * cast from obj, and replies with a one-element result list or a wrapped error. Case 2 replies
 * later on the main executor through a PendingReply2. onPermissionsResult expects obj to be a
 * ResultReply and finishes the camera-permission flow that another handler starts.
 */
package io.flutter.plugins.camerax;

import android.content.Context;

import androidx.media3.common.Player;

import co.belrabex.hypersnapsdk.listeners.APICompletionCallback;
import co.belrabex.hypersnapsdk.objects.HVError;
import co.belrabex.hypersnapsdk.objects.HVResponse;
import co.belrabex.hypersnapsdk.service.consent.ConsentService;
import co.belrabex.hypersnapsdk.service.consent.ConsentServiceImpl;

import com.google.firebase.perf.config.RemoteConfigManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class CallbackDispatcher implements io.flutter.plugin.common.BasicMessageChannel.MessageHandler, com.google.android.gms.tasks.OnSuccessListener, androidx.media3.common.util.ListenerSet.Event, BooleanListener, androidx.media3.exoplayer.mediacodec.MediaCodecUtil.ScoreProvider, APICompletionCallback {
    /**
     * Selects the onMessage and invoke branches. Methods such as getScore, onPermissionsResult and
     * onChanged ignore it and rely only on obj's type.
     */
    public final int id;
    /**
     * Target of whichever method runs, cast to the type that method expects.
     */
    public final Object obj;

    public CallbackDispatcher(int id, Object obj) {
        this.id = id;
        this.obj = obj;
    }

    @Override
    public void onChanged(boolean value) {
        // Only a true change writes Boolean.FALSE into obj; a false change leaves it untouched.
        if (value) {
            ((qc.SettableValue) obj).set(Boolean.FALSE);
        }
    }

    @Override
    public int getScore(Object candidate) {
        androidx.media3.exoplayer.mediacodec.MediaCodecInfo codecInfo = (androidx.media3.exoplayer.mediacodec.MediaCodecInfo) candidate;
        androidx.media3.common.Format format = (androidx.media3.common.Format) obj;
        // sampleMimeType may be null. equals(null) is false, so such a format can still score 1
        // through the alternative codec MIME type.
        String sampleMimeType = format.sampleMimeType;
        String mimeType = codecInfo.mimeType;
        // Scores 1 only when the codec's MIME type matches the format and the codec supports it.
        boolean mimeTypeMatches = mimeType.equals(sampleMimeType) || mimeType.equals(androidx.media3.exoplayer.mediacodec.MediaCodecUtil.getAlternativeCodecMimeType(format));
        // Both conditions must hold: a name match alone scores 0 if the codec rejects the
        // format.
        return mimeTypeMatches && codecInfo.isCodecProfileAndLevelSupported(format, false) ? 1 : 0;
    }

    public void onPermissionsResult(String errorCode, String description) {
        // Both outcomes go through replySuccess, so a permission error reaches Dart as a
        // successful reply carrying CameraPermissionsErrorData rather than as a channel error.
        ResultReply resultReply = (ResultReply) obj;
        // A null errorCode means all requested permissions were granted; the description is
        // ignored in that case.
        if (errorCode == null) {
            resultReply.replySuccess(null);
        } else {
            GeneratedCameraXLibrary.CameraPermissionsErrorData error = new GeneratedCameraXLibrary.CameraPermissionsErrorData();
            error.errorCode = errorCode;
            // A non-null error code with a null description throws before replySuccess, so no
            // reply is sent for that request.
            if (description == null) {
                throw new IllegalStateException("Nonnull field \"description\" is null.");
            }
            error.description = description;
            resultReply.replySuccess(error);
        }
    }

    @Override
    public void onMessage(Object message, io.flutter.plugin.common.BasicMessageChannel.Reply reply) {
        // Arguments are read from message by position. Any Throwable from the call becomes the
        // reply list built by GeneratedCameraXLibrary.wrapError, so each case replies exactly once.
        switch (id) {
            case 0: {
                GeneratedCameraXLibrary.LiveDataHostApi api = (GeneratedCameraXLibrary.LiveDataHostApi) obj;
                ArrayList<Object> results = new ArrayList<>();
                Number number = (Number) ((ArrayList) message).get(0);
                try {
                    Long identifier = number == null ? null : Long.valueOf(number.longValue());
                    ((LiveDataHostApiImpl) api).removeObservers(identifier);
                    results.add(0, null);
                } catch (Throwable e) {
                    results = GeneratedCameraXLibrary.wrapError(e);
                }
                reply.reply(results);
                return;
            }
            case 1: {
                GeneratedCameraXLibrary.PendingRecordingHostApi api = (GeneratedCameraXLibrary.PendingRecordingHostApi) obj;
                ArrayList<Object> results = new ArrayList<>();
                Number number = (Number) ((ArrayList) message).get(0);
                try {
                    Long identifier = number == null ? null : Long.valueOf(number.longValue());
                    // The value returned by start is placed at index 0 of the reply list.
                    results.add(0, ((PendingRecordingHostApiImpl) api).start(identifier));
                } catch (Throwable e) {
                    results = GeneratedCameraXLibrary.wrapError(e);
                }
                reply.reply(results);
                return;
            }
            // No reply is sent here. PendingReply2 carries results and reply to the future's
            // listener, which replies later on the main executor.
            case 2: {
                ArrayList results = new ArrayList<>();
                PendingReply2 pendingReply = new PendingReply2(results, reply);
                ProcessCameraProviderHostApiImpl host = (ProcessCameraProviderHostApiImpl) (GeneratedCameraXLibrary.ProcessCameraProviderHostApi) obj;
                Context context = host.context;
                // A missing context throws to the channel before the future is requested, and
                // nothing is replied.
                if (context == null) {
                    throw new IllegalStateException("Context must be set to get ProcessCameraProvider instance.");
                }
                com.google.common.util.concurrent.ListenableFuture<androidx.camera.lifecycle.ProcessCameraProvider> providerFuture = androidx.camera.lifecycle.ProcessCameraProvider.getInstance(context);
                providerFuture.addListener(() -> {
                    try {
                        androidx.camera.lifecycle.ProcessCameraProvider provider = providerFuture.get();
                        // If the provider is already tracked by a strong reference, its identifier
                        // is reused; otherwise it is registered as a host-created instance, and
                        // the new identifier is replied.
                        Long identifier = host.instanceManager.getIdentifierForStrongReference(provider);
                        new LongResultHandler(pendingReply.results, pendingReply.reply).replyWithLong(identifier != null ? identifier : host.instanceManager.addHostCreatedInstance(provider));
                    } catch (Exception e) {
                        // Any exception from get() or the registration is replied as an error
                        // through the same pending reply.
                        new ErrorReplyHandler(pendingReply.results, pendingReply.reply).replyWithError(e);
                    }
                }, androidx.core.content.ContextCompat.getMainExecutor(host.context));
                return;
            }
            case 3: {
                GeneratedCameraXLibrary.RecorderHostApi api = (GeneratedCameraXLibrary.RecorderHostApi) obj;
                ArrayList<Object> results = new ArrayList<>();
                ArrayList args = (ArrayList) message;
                Number number = (Number) args.get(0);
                Number number1 = (Number) args.get(1);
                Number number2 = (Number) args.get(2);
                Number number3 = (Number) args.get(3);
                try {
                    Long first = number == null ? null : Long.valueOf(number.longValue());
                    Long second = number1 == null ? null : Long.valueOf(number1.longValue());
                    Long third = number2 == null ? null : Long.valueOf(number2.longValue());
                    Long fourth = number3 == null ? null : Long.valueOf(number3.longValue());
                    ((RecorderHostApiImpl) api).create(first, second, third, fourth);
                    results.add(0, null);
                } catch (Throwable e) {
                    results = GeneratedCameraXLibrary.wrapError(e);
                }
                reply.reply(results);
                return;
            }
            case 4: {
                RecordingHostApiImpl api = (RecordingHostApiImpl) obj;
                ArrayList<Object> results = new ArrayList<>();
                Number number = (Number) ((ArrayList) message).get(0);
                try {
                    Long identifier = number == null ? null : Long.valueOf(number.longValue());
                    // Looks up the recording by its identifier and closes it, replying null on
                    // success.
                    api.getRecording(identifier).close();
                    results.add(0, null);
                } catch (Throwable e) {
                    results = GeneratedCameraXLibrary.wrapError(e);
                }
                reply.reply(results);
                return;
            }
            case 6: {
                io.flutter.plugins.localauth.LocalAuthPlugin api = (io.flutter.plugins.localauth.LocalAuthPlugin) obj;
                ArrayList<Object> results = new ArrayList<>();
                try {
                    // Replies with the boolean from deviceCanSupportBiometrics. Errors use the
                    // local-auth Messages helper.
                    results.add(0, api.deviceCanSupportBiometrics());
                } catch (Throwable e) {
                    results = io.flutter.plugins.localauth.Messages.wrapError(e);
                }
                reply.reply(results);
                return;
            }
            default: {
                io.flutter.plugins.pathprovider.PathProviderPlugin api = (io.flutter.plugins.pathprovider.PathProviderPlugin) obj;
                ArrayList<Object> results = new ArrayList<>();
                try {
                    File externalFilesDir = api.context.getExternalFilesDir(null);
                    // getExternalFilesDir returns null when shared storage is unavailable, and
                    // then the reply carries null instead of a path.
                    results.add(0, externalFilesDir != null ? externalFilesDir.getAbsolutePath() : null);
                } catch (Throwable e) {
                    results = io.flutter.plugins.pathprovider.Messages.wrapError(e);
                }
                reply.reply(results);
                return;
            }
        }
    }

    @Override
    public void invoke(Object listener) {
        Player.Listener playerListener = (Player.Listener) listener;
        // Only id 10 passes the playlist metadata. Every other id treats obj itself as the List.
        switch (id) {
            case 10:
                // obj must be the player implementation here, and its current playlist metadata is
                // read when each listener is invoked.
                playerListener.onPlaylistMetadataChanged(((androidx.media3.exoplayer.ExoPlayerImpl) obj).playlistMetadata);
                return;
            default:
                playerListener.onCues((List) obj);
                return;
        }
    }

    @Override
    public void onResult(HVError error, HVResponse response) {
        // Passes the callback held in obj, together with both the error and the response, to the
        // consent service's static delivery method, which decides what to report.
        ConsentServiceImpl.deliverConsentSaved((ConsentService.SaveConsentCallback) obj, error, response);
    }

    @Override
    public void onSuccess(Object data) {
        // The task result must be a Boolean or null, otherwise the cast throws ClassCastException.
        RemoteConfigManager.b((RemoteConfigManager) obj, (Boolean) data);
    }
}
