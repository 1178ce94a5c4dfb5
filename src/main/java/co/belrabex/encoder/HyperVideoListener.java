package co.belrabex.encoder;

import java.io.File;

/** Told when the recorded video has been written to its file. */
public interface HyperVideoListener {
    void invoke(File file);
}
