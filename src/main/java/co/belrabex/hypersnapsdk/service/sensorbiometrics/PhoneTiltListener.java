package co.belrabex.hypersnapsdk.service.sensorbiometrics;

/** Told of each change of the phone's orientation. */
public interface PhoneTiltListener {
  void onSensorDataChanged(SensorData sensorData);
}
