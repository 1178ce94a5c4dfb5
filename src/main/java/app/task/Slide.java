package app.task;

import androidx.camera.core.Logger;
import androidx.camera.core.impl.utils.futures.FutureCallback;
import androidx.camera.video.Recorder;
import androidx.camera.video.VideoEncoderSession;
import androidx.core.util.Preconditions;

/**
 * CameraX's recorder told how its new video encoder session's configuration ended (an anonymous
 * callback in CameraX): a made encoder becomes the recorder's, a failure is a setup error.
 */
public class Slide implements FutureCallback<Object> {
    private final Recorder recorder;
    private final VideoEncoderSession session;

    public Slide(Recorder recorder, VideoEncoderSession session) {
        this.recorder = recorder;
        this.session = session;
    }

    @Override
    public void onSuccess(Object result) {
        Logger.d("Recorder", "VideoEncoder is created. " + result);
        if (result == null) {
            return;
        }
        Preconditions.checkState(recorder.mVideoEncoderSession == session);
        Preconditions.checkState(recorder.mVideoEncoder == null);
        recorder.onVideoEncoderReady(session);
    }

    @Override
    public void onFailure(Throwable t) {
        recorder.onEncoderSetupError(t);
    }
}
