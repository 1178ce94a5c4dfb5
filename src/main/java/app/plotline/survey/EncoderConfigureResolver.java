/*
 * Keeps the five inputs of one encoder configuration until CameraX attaches a completer, then
 * passes them, together with that completer, to the session in one call.
 */
package app.plotline.survey;

import androidx.camera.core.SurfaceRequest;
import androidx.camera.core.impl.Timebase;
import androidx.camera.video.MediaSpec;
import androidx.camera.video.VideoEncoderSession;
import androidx.camera.video.internal.VideoValidatedEncoderProfilesProxy;
import androidx.camera.video.internal.encoder.Encoder;
import androidx.concurrent.futures.CallbackToFutureAdapter;

/**
 * CameraX's configuration of a video encoder session for a surface request (a lambda in CameraX):
 * the session makes its encoder and completes the future with it.
 */
public class EncoderConfigureResolver implements CallbackToFutureAdapter.Resolver<Encoder> {
    /**
     * Set once in the constructor and only read in attachCompleter, where they go to the session
     * unchanged.
     */
    private final VideoEncoderSession session;
    private final SurfaceRequest surfaceRequest;
    private final Timebase timebase;
    private final VideoValidatedEncoderProfilesProxy resolvedEncoderProfiles;
    private final MediaSpec mediaSpec;

    public EncoderConfigureResolver(VideoEncoderSession session, SurfaceRequest surfaceRequest, Timebase timebase,
            VideoValidatedEncoderProfilesProxy resolvedEncoderProfiles, MediaSpec mediaSpec) {
        this.session = session;
        this.surfaceRequest = surfaceRequest;
        this.timebase = timebase;
        this.resolvedEncoderProfiles = resolvedEncoderProfiles;
        this.mediaSpec = mediaSpec;
    }

    @Override
    public Object attachCompleter(CallbackToFutureAdapter.Completer<Encoder> completer) {
        // The completer is passed on rather than completed here, so the future's outcome rests
        // wholly on the session.
        session.configureVideoEncoderInternal(surfaceRequest, timebase, resolvedEncoderProfiles, mediaSpec, completer);
        // CallbackToFutureAdapter only uses the returned object's string as the future's debug
        // label; adding the session tells apart futures of different sessions.
        return "ConfigureVideoEncoderFuture " + session;
    }
}
