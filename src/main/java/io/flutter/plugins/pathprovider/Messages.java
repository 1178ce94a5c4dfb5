package io.flutter.plugins.pathprovider;

import android.util.Log;

import io.flutter.plugin.common.StandardMessageCodec;

import java.nio.ByteBuffer;
import java.util.ArrayList;

/** The path_provider plugin's generated messages: error wrapping and the storage directories. */
public class Messages {
    /** Wraps an error the way Dart reads it: [code, message, details]. */
    public static ArrayList<Object> wrapError(Throwable exception) {
        ArrayList<Object> errorList = new ArrayList<>(3);
        errorList.add(exception.toString());
        errorList.add(exception.getClass().getSimpleName());
        errorList.add("Cause: " + exception.getCause() + ", Stacktrace: " + Log.getStackTraceString(exception));
        return errorList;
    }

    /** The shared storage directories, in the order Dart numbers them. */
    public enum StorageDirectory {
        ROOT,
        MUSIC,
        PODCASTS,
        RINGTONES,
        ALARMS,
        NOTIFICATIONS,
        PICTURES,
        MOVIES,
        DOWNLOADS,
        DCIM,
        DOCUMENTS
    }

    /** The messages' codec: a StorageDirectory travels as type 129 and its index. */
    public static final class PigeonCodec extends StandardMessageCodec {
        public static final PigeonCodec INSTANCE = new PigeonCodec();

        @Override
        protected Object readValueOfType(byte type, ByteBuffer buffer) {
            if (type != (byte) 129) return super.readValueOfType(type, buffer);
            Object value = readValue(buffer);
            return value == null ? null : StorageDirectory.values()[((Number) value).intValue()];
        }
    }
}
