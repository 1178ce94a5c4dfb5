package recording;

import android.view.Surface;

import androidx.camera.video.Recorder;
import androidx.core.util.Consumer;

/**
 * camera-video's encoder input as the merged classes name it: the surface that the camera draws
 * the frames to be encoded on, set once the recorder has one.
 */
public class ConsumerHost {
    public Surface surface;

    public void setSurface(Surface surface) {
        this.surface = surface;
    }

    /**
     * The recorder's audio-source callback: errors go to errorConsumer, the reported amplitude to
     * the recorder.
     */
    public static final class Source {
        public final Consumer<Throwable> errorConsumer;
        public final Recorder recorder;

        public Source(Consumer<Throwable> errorConsumer, Recorder recorder) {
            this.errorConsumer = errorConsumer;
            this.recorder = recorder;
        }
    }
}
