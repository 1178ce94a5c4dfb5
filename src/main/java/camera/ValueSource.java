package camera;

/** A camera object that reports one numeric value (such as the sensor rotation). */
public interface ValueSource {
    int readValue();
}
