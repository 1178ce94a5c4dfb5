package io.flutter.plugins.localauth;

import android.util.Log;

import io.flutter.plugin.common.StandardMessageCodec;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

/** The local_auth plugin's generated messages: error wrapping and its data types. */
public class d_2 {
    /** Wraps an error the way Dart reads it: [code, message, details]. */
    public static ArrayList<Object> a(Throwable exception) {
        ArrayList<Object> errorList = new ArrayList<>(3);
        errorList.add(exception.toString());
        errorList.add(exception.getClass().getSimpleName());
        errorList.add("Cause: " + exception.getCause() + ", Stacktrace: " + Log.getStackTraceString(exception));
        return errorList;
    }

    /** The codec of LocalAuthApi: an AuthClassification is written as type 130 with its index. */
    public static class LocalAuthApiCodec extends StandardMessageCodec {
        public static final LocalAuthApiCodec INSTANCE = new LocalAuthApiCodec();

        @Override
        protected void writeValue(ByteArrayOutputStream stream, Object value) {
            if (value instanceof a_2) {
                stream.write(130);
                writeValue(stream, ((a_2) value).ordinal());
            } else {
                super.writeValue(stream, value);
            }
        }
    }

    /** AuthClassification: the strength of the enrolled biometrics. */
    public enum a_2 {
        WEAK,
        STRONG
    }

    /** AuthResult: how an authentication ended. */
    public enum c_2 {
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

    /** AuthOptions. */
    public static final class b_2 {
        /** Biometric only: device credentials are not offered. */
        public Boolean a;
        public Boolean b;
        public Boolean c;
    }

    /** AuthStrings: the texts of the prompt. */
    public static final class d_3 {
        public String a;
        public String b;
        public String c;
        public String d;
    }
}
