package io.flutter.plugins.camerax;

import android.util.Log;

import io.flutter.plugin.common.StandardMessageCodec;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * The camerax plugin's generated messages: how an error is wrapped for Dart, the data classes that
 * cross the channels, and the host-API interfaces that the *HostApiImpl classes implement.
 */
public class GeneratedCameraXLibrary {
    /** Wraps an error the way Dart reads it: [code, message, details]. */
    public static ArrayList<Object> a(Throwable exception) {
        ArrayList<Object> errorList = new ArrayList<>(3);
        errorList.add(exception.toString());
        errorList.add(exception.getClass().getSimpleName());
        errorList.add("Cause: " + exception.getCause() + ", Stacktrace: " + Log.getStackTraceString(exception));
        return errorList;
    }

    /** CameraPermissionsErrorData: why camera permissions were not granted. */
    public static final class d_2 {
        public String a;
        public String b;

        public ArrayList<Object> toList() {
            ArrayList<Object> list = new ArrayList<>(2);
            list.add(a);
            list.add(b);
            return list;
        }
    }

    /** ResolutionInfo: a width and a height. */
    public static final class M_2 {
        public Long a;
        public Long b;

        public static M_2 fromList(ArrayList<Object> list) {
            M_2 info = new M_2();
            Object width = list.get(0);
            Object height = list.get(1);
            info.a = width == null ? null : ((Number) width).longValue();
            info.b = height == null ? null : ((Number) height).longValue();
            return info;
        }
    }

    /** LiveDataSupportedType: what a LiveData instance holds. */
    public enum x_2 {
        CAMERA_STATE,
        ZOOM_STATE
    }

    /** LiveDataSupportedTypeData. */
    public static final class y_2 {
        public x_2 a;

        public static y_2 fromList(ArrayList<Object> list) {
            y_2 data = new y_2();
            data.a = x_2.values()[((Number) list.get(0)).intValue()];
            return data;
        }
    }

    /** ImageAnalysisHostApi. */
    public interface q_2 {
        void a(Long identifier);

        void b(Long identifier, Long targetRotation, Long resolutionSelectorId);

        void c(Long identifier, Long analyzerId);
    }

    /** DeviceOrientationManagerHostApi: DeviceOrientationManagerHostApiImpl implements it. */
    public interface l_2 {
    }

    /** LiveDataHostApi. */
    public interface v_2 {
        Long a(Long identifier, y_2 type);

        void b(Long identifier);
    }

    /** MeteringPointHostApi. */
    public interface z_2 {
        void a(Long identifier, Double x, Double y, Double size, Long cameraInfoId);
    }

    /** PendingRecordingHostApi. */
    public interface E_2 {
        Long a(Long identifier);
    }

    /** ProcessCameraProviderHostApi. */
    public interface H_2 {
        Long a(Long identifier, Long cameraSelectorIdentifier, List useCaseIds);

        List<Long> b(Long identifier);

        Boolean c(Long identifier, Long useCaseIdentifier);
    }

    /** RecorderHostApi. */
    public interface J_2 {
        void a(Long identifier, Long aspectRatio, Long bitRate, Long qualitySelectorId);

        Long b(String path, Long identifier);
    }

    /** SystemServicesHostApi. */
    public interface P_2 {
        String a(String prefix, String suffix);
    }

    /** VideoCaptureHostApi. */
    public interface R_2 {
        Long a(Long videoOutputId);
    }

    /** The codec of SystemServicesHostApi: CameraPermissionsErrorData is type 128. */
    public static class SystemServicesHostApiCodec extends StandardMessageCodec {
        public static final SystemServicesHostApiCodec INSTANCE = new SystemServicesHostApiCodec();

        @Override
        protected Object readValueOfType(byte type, ByteBuffer buffer) {
            if ((type & 0xff) != 128) return super.readValueOfType(type, buffer);
            ArrayList<Object> list = (ArrayList<Object>) readValue(buffer);
            d_2 data = new d_2();
            data.a = (String) list.get(0);
            data.b = (String) list.get(1);
            return data;
        }

        @Override
        protected void writeValue(ByteArrayOutputStream stream, Object value) {
            if (value instanceof d_2) {
                stream.write(128);
                writeValue(stream, ((d_2) value).toList());
            } else {
                super.writeValue(stream, value);
            }
        }
    }

    /** The codec of the host APIs that take or answer a ResolutionInfo (type 128: [width, height]). */
    public static class ResolutionInfoCodec extends StandardMessageCodec {
        public static final ResolutionInfoCodec INSTANCE = new ResolutionInfoCodec();

        @Override
        protected void writeValue(java.io.ByteArrayOutputStream stream, Object value) {
            if (!(value instanceof M_2)) {
                super.writeValue(stream, value);
                return;
            }
            stream.write(128);
            writeValue(stream, new ArrayList<Object>(java.util.Arrays.asList(((M_2) value).a, ((M_2) value).b)));
        }

        @Override
        protected Object readValueOfType(byte type, ByteBuffer buffer) {
            return (type & 0xff) == 128 ? M_2.fromList((ArrayList<Object>) readValue(buffer)) : super.readValueOfType(type, buffer);
        }
    }

    /** The codec of LiveDataHostApi: LiveDataSupportedTypeData is type 128. */
    public static class LiveDataHostApiCodec extends StandardMessageCodec {
        public static final LiveDataHostApiCodec INSTANCE = new LiveDataHostApiCodec();

        @Override
        protected Object readValueOfType(byte type, ByteBuffer buffer) {
            return (type & 0xff) == 128 ? y_2.fromList((ArrayList<Object>) readValue(buffer)) : super.readValueOfType(type, buffer);
        }
    }

    /** CameraControlHostApi: CameraControlHostApiImpl implements it. */
    public interface c_2 {
    }

    /** ImageCaptureHostApi: ImageCaptureHostApiImpl implements it. */
    public interface r_2 {
    }

    /** A Dart-side API of the plugin. */
    public static final class C_2 {
        /** Told that Dart has answered a call of a Dart-side API that returns nothing. */
        public interface a_2 {
            void a();
        }
    }

    /** A Dart-side API of the plugin (its SystemServices errors). */
    public static final class t_2 {
        /** Told that Dart has answered a call of a Dart-side API that returns nothing. */
        public interface a_2 {
            void a();
        }
    }

    /** A Dart-side API of the plugin. */
    public static final class O_2 {
        /** Told that Dart has answered a call of a Dart-side API that returns nothing. */
        public interface a_2 {
            void a();
        }
    }

    /** A Dart-side API of the plugin whose calls return a value. */
    public static final class X_2 {
        /** Told of Dart's answer to a call of a Dart-side API. */
        public interface a_2 {
            void reply(Object reply);
        }
    }

    /** Camera2CameraControlHostApi: Camera2CameraControlHostApiImpl implements it. */
    public interface b_2 {
    }

    /** VideoQuality. */
    public enum S_2 {
        SD,
        HD,
        FHD,
        UHD,
        LOWEST,
        HIGHEST
    }

    /** VideoResolutionFallbackRule. */
    public enum W_2 {
        HIGHER_QUALITY_OR_LOWER_THAN,
        HIGHER_QUALITY_THAN,
        LOWER_QUALITY_OR_HIGHER_THAN,
        LOWER_QUALITY_THAN
    }

    /** A Dart-side API of the plugin. */
    public static final class e_2 {
        /** Told that Dart has answered a call of a Dart-side API that returns nothing. */
        public interface a_2 {
            void a();
        }
    }
}
