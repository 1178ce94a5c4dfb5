package co.belrabex.crashguard.utils;

/** Told once a surface is no longer in use, so that it can be released. */
public interface SurfaceReleaseCallback {
    void a();
}
