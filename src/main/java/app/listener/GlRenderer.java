package app.listener;

import android.opengl.GLES20;

/** The renderer that draws camera frames from an external texture into the output surfaces. */
public class GlRenderer {
    public int textureId = -1;
    public boolean active;

    public void setActive(boolean active) {
        this.active = active;
    }

    /** Makes the input texture once, when it does not exist yet. */
    public void prepare() {
        if (!active || textureId != -1) {
            return;
        }
        int[] ids = new int[1];
        GLES20.glGenTextures(1, ids, 0);
        textureId = ids[0];
    }

    /** Deletes the input texture and stops drawing. */
    public void release() {
        if (textureId != -1) {
            GLES20.glDeleteTextures(1, new int[] {textureId}, 0);
            textureId = -1;
        }
        active = false;
    }
}
