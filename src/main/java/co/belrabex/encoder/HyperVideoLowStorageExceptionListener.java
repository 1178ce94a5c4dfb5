package co.belrabex.encoder;

/** Told when the video encoder stops for lack of storage. */
public interface HyperVideoLowStorageExceptionListener {
  void invoke();
}
