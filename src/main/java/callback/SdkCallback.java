package callback;

/** Work that the SDK hands to the main thread (PlotlineSdk.postToMainThread). */
public interface SdkCallback {
    void run();
}
