package app.dispatch;

import C.T_2;

import android.graphics.Matrix;
import android.graphics.Rect;

import androidx.annotation.NonNull;

import java.util.List;
import java.util.concurrent.Executor;

public abstract class CaptureQuirks {
    public abstract int captureMode();

    @NonNull
    public abstract Rect cropRect();

    @NonNull
    public abstract Executor executor();

    public abstract T_2.e_2 flash();

    public abstract T_2.f_2 lens();

    public abstract T_2.g_2 mode();

    public abstract int maxImages();

    @NonNull
    public abstract List<androidx.camera.core.impl.n_2> outputs();

    public abstract int rotation();

    @NonNull
    public abstract Matrix transform();

    /**
     * The value is 1 when the lookup returns an entry, otherwise 0. It is evaluated once per
     * instance at construction.
     */
    public int quirkFlag = (M.a_2) M.b_2.a.b(M.a_2.class) == null ? 0 : 1;
}
