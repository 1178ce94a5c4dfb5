// Stand-in for CameraX (androidx.camera, a device API that no registry serves): only the members
// that the project calls.
package androidx.camera.video.internal;

/** The camera's encoder profiles that a recorder checked for the chosen quality. */
public class VideoValidatedEncoderProfilesProxy {}
