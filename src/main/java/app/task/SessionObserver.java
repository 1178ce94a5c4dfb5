package app.task;

import androidx.camera.core.Logger;
import androidx.camera.core.impl.utils.futures.FutureCallback;
import androidx.camera.video.VideoEncoderSession;

/**
 * CameraX's video encoder session told how its configuration ended (an anonymous callback in
 * CameraX): a failed session is ended at once.
 */
public class SessionObserver implements FutureCallback<Object> {
    private final VideoEncoderSession session;

    public SessionObserver(VideoEncoderSession session) {
        this.session = session;
    }

    @Override
    public void onSuccess(Object result) {
    }

    @Override
    public void onFailure(Throwable t) {
        Logger.w("VideoEncoderSession", "VideoEncoder configuration failed. " + t);
        session.terminateNow();
    }
}
