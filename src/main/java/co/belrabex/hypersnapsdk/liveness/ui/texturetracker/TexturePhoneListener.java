/*
 * Forwards two kinds of events to one TextureFragment. Sensor data from the phone tilt listener
 * goes to TextureFragment.handleSensorData, and the encoder's low storage signal goes to
 * TextureFragment.handleLowStorage.
 */
package co.belrabex.hypersnapsdk.liveness.ui.texturetracker;

import co.belrabex.encoder.HyperVideoLowStorageExceptionListener;
import co.belrabex.hypersnapsdk.service.sensorbiometrics.PhoneTiltListener;
import co.belrabex.hypersnapsdk.service.sensorbiometrics.SensorData;

public final class TexturePhoneListener implements PhoneTiltListener, HyperVideoLowStorageExceptionListener {
    public final TextureFragment fragment;

    public TexturePhoneListener(TextureFragment textureFragment) {
        this.fragment = textureFragment;
    }

    @Override
    public final void onSensorDataChanged(SensorData sensorData) {
        TextureFragment.handleSensorData(this.fragment, sensorData);
    }

    @Override
    public final void invoke() {
        TextureFragment.handleLowStorage(this.fragment);
    }
}
