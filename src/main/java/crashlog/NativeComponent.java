package crashlog;

/** Crashlytics' native crash component (NDK), which comes as a deferred component. */
public interface NativeComponent {
}
