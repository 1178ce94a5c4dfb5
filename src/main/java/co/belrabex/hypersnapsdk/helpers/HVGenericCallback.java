package co.belrabex.hypersnapsdk.helpers;

/** A callback that receives one value. */
public interface HVGenericCallback {
  void accept(Object value);
}
