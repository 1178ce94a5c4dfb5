package io.flutter.plugins.localauth;

import android.util.Log;

import io.flutter.plugin.common.StandardMessageCodec;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

/** The local_auth plugin's generated messages: error wrapping and its data types. */
public class Messages {
    /** Wraps an error the way Dart reads it: [code, message, details]. */
    public static ArrayList<Object> wrapError(Throwable exception) {
        ArrayList<Object> errorList = new ArrayList<>(3);
        errorList.add(exception.toString());
        errorList.add(exception.getClass().getSimpleName());
        errorList.add("Cause: " + exception.getCause() + ", Stacktrace: " + Log.getStackTraceString(exception));
        return errorList;
    }

    /**
     * The codec of LocalAuthApi: an AuthResult (129) and an AuthClassification (130) are written as
     * their type and index; AuthStrings (131) and AuthOptions (132) are read from their fields.
     */
    public static class LocalAuthApiCodec extends StandardMessageCodec {
        public static final LocalAuthApiCodec INSTANCE = new LocalAuthApiCodec();

        @Override
        protected void writeValue(ByteArrayOutputStream stream, Object value) {
            if (value instanceof AuthResult || value instanceof AuthClassification) {
                stream.write(value instanceof AuthResult ? 129 : 130);
                writeValue(stream, ((Enum<?>) value).ordinal());
            } else {
                super.writeValue(stream, value);
            }
        }

        @Override
        protected Object readValueOfType(byte type, java.nio.ByteBuffer buffer) {
            if (type != (byte) 131 && type != (byte) 132) return super.readValueOfType(type, buffer);
            java.util.List<?> fields = (java.util.List<?>) readValue(buffer);
            if (type == (byte) 132) {
                AuthOptions options = new AuthOptions();
                options.a = (Boolean) fields.get(0);
                options.b = (Boolean) fields.get(1);
                options.c = (Boolean) fields.get(2);
                return options;
            }
            AuthStrings strings = new AuthStrings();
            strings.a = (String) fields.get(0);
            strings.b = (String) fields.get(1);
            strings.c = (String) fields.get(2);
            strings.d = (String) fields.get(3);
            return strings;
        }
    }

    /** The strength of the enrolled biometrics. */
    public enum AuthClassification {
        WEAK,
        STRONG
    }

    /** How an authentication ended. */
    public enum AuthResult {
        SUCCESS,
        FAILURE,
        ERROR_ALREADY_IN_PROGRESS,
        ERROR_NO_ACTIVITY,
        ERROR_NOT_FRAGMENT_ACTIVITY,
        ERROR_NOT_AVAILABLE,
        ERROR_NOT_ENROLLED,
        ERROR_LOCKED_OUT_TEMPORARILY,
        ERROR_LOCKED_OUT_PERMANENTLY
    }

    public static final class AuthOptions {
        /** Biometric only: device credentials are not offered. */
        public Boolean a;
        public Boolean b;
        public Boolean c;
    }

    /** The texts of the prompt. */
    public static final class AuthStrings {
        public String a;
        public String b;
        public String c;
        public String d;
    }
}
