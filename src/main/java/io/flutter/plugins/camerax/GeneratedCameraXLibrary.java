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
    public static ArrayList<Object> wrapError(Throwable exception) {
        ArrayList<Object> errorList = new ArrayList<>(3);
        errorList.add(exception.toString());
        errorList.add(exception.getClass().getSimpleName());
        errorList.add("Cause: " + exception.getCause() + ", Stacktrace: " + Log.getStackTraceString(exception));
        return errorList;
    }

    /** Why camera permissions were not granted. */
    public static final class CameraPermissionsErrorData {
        public String errorCode;
        public String description;

        public ArrayList<Object> toList() {
            ArrayList<Object> list = new ArrayList<>(2);
            list.add(errorCode);
            list.add(description);
            return list;
        }
    }

    /** A width and a height. */
    public static final class ResolutionInfo {
        public Long width;
        public Long height;

        public static ResolutionInfo fromList(ArrayList<Object> list) {
            ResolutionInfo info = new ResolutionInfo();
            Object width = list.get(0);
            Object height = list.get(1);
            info.width = width == null ? null : ((Number) width).longValue();
            info.height = height == null ? null : ((Number) height).longValue();
            return info;
        }
    }

    /** What a LiveData instance holds. */
    public enum LiveDataSupportedType {
        CAMERA_STATE,
        ZOOM_STATE
    }

    public static final class LiveDataSupportedTypeData {
        public LiveDataSupportedType value;

        public static LiveDataSupportedTypeData fromList(ArrayList<Object> list) {
            LiveDataSupportedTypeData data = new LiveDataSupportedTypeData();
            data.value = LiveDataSupportedType.values()[((Number) list.get(0)).intValue()];
            return data;
        }
    }

    public interface ImageAnalysisHostApi {
        void clearAnalyzer(Long identifier);

        void create(Long identifier, Long targetRotation, Long resolutionSelectorId);

        void setAnalyzer(Long identifier, Long analyzerId);
    }

    /** DeviceOrientationManagerHostApiImpl implements it. */
    public interface DeviceOrientationManagerHostApi {
    }

    public interface LiveDataHostApi {
        Long getValue(Long identifier, LiveDataSupportedTypeData type);

        void removeObservers(Long identifier);
    }

    public interface MeteringPointHostApi {
        void create(Long identifier, Double x, Double y, Double size, Long cameraInfoId);
    }

    public interface PendingRecordingHostApi {
        Long start(Long identifier);
    }

    public interface ProcessCameraProviderHostApi {
        Long bindToLifecycle(Long identifier, Long cameraSelectorIdentifier, List useCaseIds);

        List<Long> getAvailableCameraInfos(Long identifier);

        Boolean isBound(Long identifier, Long useCaseIdentifier);
    }

    public interface RecorderHostApi {
        void create(Long identifier, Long aspectRatio, Long bitRate, Long qualitySelectorId);

        Long prepareRecording(String path, Long identifier);
    }

    public interface SystemServicesHostApi {
        String getTempFilePath(String prefix, String suffix);
    }

    public interface VideoCaptureHostApi {
        Long withOutput(Long videoOutputId);
    }

    /** The codec of SystemServicesHostApi: CameraPermissionsErrorData is type 128. */
    public static class SystemServicesHostApiCodec extends StandardMessageCodec {
        public static final SystemServicesHostApiCodec INSTANCE = new SystemServicesHostApiCodec();

        @Override
        protected Object readValueOfType(byte type, ByteBuffer buffer) {
            if ((type & 0xff) != 128) return super.readValueOfType(type, buffer);
            ArrayList<Object> list = (ArrayList<Object>) readValue(buffer);
            CameraPermissionsErrorData data = new CameraPermissionsErrorData();
            data.errorCode = (String) list.get(0);
            data.description = (String) list.get(1);
            return data;
        }

        @Override
        protected void writeValue(ByteArrayOutputStream stream, Object value) {
            if (value instanceof CameraPermissionsErrorData) {
                stream.write(128);
                writeValue(stream, ((CameraPermissionsErrorData) value).toList());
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
            if (!(value instanceof ResolutionInfo)) {
                super.writeValue(stream, value);
                return;
            }
            stream.write(128);
            writeValue(stream, new ArrayList<Object>(java.util.Arrays.asList(((ResolutionInfo) value).width, ((ResolutionInfo) value).height)));
        }

        @Override
        protected Object readValueOfType(byte type, ByteBuffer buffer) {
            return (type & 0xff) == 128 ? ResolutionInfo.fromList((ArrayList<Object>) readValue(buffer)) : super.readValueOfType(type, buffer);
        }
    }

    /** The codec of LiveDataHostApi: LiveDataSupportedTypeData is type 128. */
    public static class LiveDataHostApiCodec extends StandardMessageCodec {
        public static final LiveDataHostApiCodec INSTANCE = new LiveDataHostApiCodec();

        @Override
        protected Object readValueOfType(byte type, ByteBuffer buffer) {
            return (type & 0xff) == 128 ? LiveDataSupportedTypeData.fromList((ArrayList<Object>) readValue(buffer)) : super.readValueOfType(type, buffer);
        }
    }

    /** CameraControlHostApiImpl implements it. */
    public interface CameraControlHostApi {
    }

    /** ImageCaptureHostApiImpl implements it. */
    public interface ImageCaptureHostApi {
    }

    /** A Dart-side API of the plugin. */
    public static final class C_2 {
        /** Told that Dart has answered a call of a Dart-side API that returns nothing. */
        public interface Reply {
            void a();
        }
    }

    /** A Dart-side API of the plugin (its SystemServices errors). */
    public static final class SystemServicesFlutterApi {
        /** Told that Dart has answered a call of a Dart-side API that returns nothing. */
        public interface Reply {
            void a();
        }
    }

    /** A Dart-side API of the plugin. */
    public static final class LiveDataFlutterApi {
        /** Told that Dart has answered a call of a Dart-side API that returns nothing. */
        public interface Reply {
            void a();
        }
    }

    /** A Dart-side API of the plugin whose calls return a value. */
    public static final class X_2 {
        /** Told of Dart's answer to a call of a Dart-side API. */
        public interface Reply {
            void reply(Object reply);
        }
    }

    /** Camera2CameraControlHostApiImpl implements it. */
    public interface Camera2CameraControlHostApi {
    }

    public enum VideoQuality {
        SD,
        HD,
        FHD,
        UHD,
        LOWEST,
        HIGHEST
    }

    public enum VideoResolutionFallbackRule {
        HIGHER_QUALITY_OR_LOWER_THAN,
        HIGHER_QUALITY_THAN,
        LOWER_QUALITY_OR_HIGHER_THAN,
        LOWER_QUALITY_THAN
    }

    /** A Dart-side API of the plugin. */
    public static final class e_2 {
        /** Told that Dart has answered a call of a Dart-side API that returns nothing. */
        public interface Reply {
            void a();
        }
    }
}
