// Stand-in for CameraX (androidx.camera, a device API that no registry serves): only the members
// that the project calls.
package androidx.camera.video;

/** The output format and the video and audio settings that a recorder encodes with. */
public class MediaSpec {}
