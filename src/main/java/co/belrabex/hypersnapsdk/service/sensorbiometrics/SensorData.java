package co.belrabex.hypersnapsdk.service.sensorbiometrics;

/** The phone's orientation in degrees: pitch (forward/back) and roll (sideways). */
public class SensorData {
  public final float pitch;
  public final float roll;

  public SensorData(float pitch, float roll) {
    this.pitch = pitch;
    this.roll = roll;
  }
}
