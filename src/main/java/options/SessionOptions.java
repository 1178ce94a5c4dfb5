package options;

/** Options that come with a playback-session analytics event. */
public class SessionOptions {
}
