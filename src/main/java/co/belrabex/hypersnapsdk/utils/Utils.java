package co.belrabex.hypersnapsdk.utils;

import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The KYC SDK's helpers. */
public final class Utils {
    private Utils() {}

    /** The capture SDK's background work: saving pictures, scanning frames, API calls. */
    public static final ExecutorService BACKGROUND = Executors.newCachedThreadPool(task -> {
        Thread thread = new Thread(task, "hv-background");
        thread.setDaemon(true);
        return thread;
    });

    /** An error's message, or its class name when it has none. */
    public static String getErrorMessage(Throwable error) {
        String message = error.getMessage();
        return message != null ? message : error.getClass().getName();
    }

    /** Told the file a file operation made, or null when it failed. */
    public interface FileOperationCallback {
        void onFileOperationComplete(java.io.File file);
    }

    /** Hands a file operation's result to its callback (posted to the callback's thread). */
    public static void deliverFileResult(FileOperationCallback callback, java.io.File file) {
        callback.onFileOperationComplete(file);
    }

    /** A file's bytes in Base64, as the APIs take images and videos. */
    public static String base64(String path) throws IOException {
        return Base64.encodeToString(java.nio.file.Files.readAllBytes(new File(path).toPath()), Base64.NO_WRAP);
    }

    /**
     * Posts a JSON body to an API (on the caller's thread) and returns its JSON answer; the
     * answer's headers are put in headers. An error status is an IOException with the answer.
     */
    public static JSONObject post(String url, JSONObject body, JSONObject headers) throws IOException, JSONException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            int status = connection.getResponseCode();
            for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
                if (header.getKey() != null) headers.put(header.getKey(), String.join(",", header.getValue()));
            }
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            try (InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream()) {
                byte[] buffer = new byte[8192];
                for (int n; in != null && (n = in.read(buffer)) > 0; ) answer.write(buffer, 0, n);
            }
            String text = answer.toString("UTF-8");
            if (status >= 400) throw new IOException("HTTP " + status + ": " + text);
            return new JSONObject(text);
        } finally {
            connection.disconnect();
        }
    }
}
