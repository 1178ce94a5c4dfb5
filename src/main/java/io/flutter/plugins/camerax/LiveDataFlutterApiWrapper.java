package io.flutter.plugins.camerax;

import androidx.lifecycle.LiveData;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.StandardMessageCodec;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.Collections;

/** LiveDataFlutterApi: tells Dart of a LiveData that the host made, once, under a new identifier. */
public class LiveDataFlutterApiWrapper {
    public final BinaryMessenger binaryMessenger;
    public final InstanceManager instanceManager;

    public LiveDataFlutterApiWrapper(BinaryMessenger messenger, InstanceManager instanceManager) {
        this.binaryMessenger = messenger;
        this.instanceManager = instanceManager;
    }

    /** Sends create(identifier, type) for a LiveData that Dart does not know yet; the reply is told when Dart answers. */
    public void create(LiveData<?> liveData, GeneratedCameraXLibrary.LiveDataSupportedType type, GeneratedCameraXLibrary.LiveDataFlutterApi.Reply reply) {
        if (instanceManager.getIdentifierForStrongReference(liveData) != null) return;
        long identifier = instanceManager.addHostCreatedInstance(liveData);
        new BasicMessageChannel<Object>(binaryMessenger, "dev.flutter.pigeon.LiveDataFlutterApi.create", Codec.INSTANCE)
                .send(Arrays.asList(identifier, type), ignored -> reply.a());
    }

    /** Writes the LiveDataSupportedType as LiveDataSupportedTypeData (type 128: [its index]). */
    static final class Codec extends StandardMessageCodec {
        static final Codec INSTANCE = new Codec();

        @Override
        protected void writeValue(ByteArrayOutputStream stream, Object value) {
            if (value instanceof GeneratedCameraXLibrary.LiveDataSupportedType) {
                stream.write(128);
                writeValue(stream, Collections.singletonList(((GeneratedCameraXLibrary.LiveDataSupportedType) value).ordinal()));
            } else {
                super.writeValue(stream, value);
            }
        }
    }
}
