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
     * The recorder's audio-source callback: errors go to val$a, the reported amplitude to the
     * recorder val$b.
     */
    public static final class Source {
        public final Consumer<Throwable> val$a;
        public final Recorder val$b;

        public Source(Consumer<Throwable> errors, Recorder recorder) {
            this.val$a = errors;
            this.val$b = recorder;
        }
    }
}
