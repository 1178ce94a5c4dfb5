// Stand-in for io.sentry.android.core.Installation (sentry-android-core is not served): an id for
// this installation, made once and kept in the file INSTALLATION in the app's files.
package io.sentry.android.core;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.UUID;

public final class Installation {
    private static String deviceId;

    private Installation() {}

    public static synchronized String id(Context context) {
        if (deviceId == null) {
            File file = new File(context.getFilesDir(), "INSTALLATION");
            try {
                if (!file.exists()) {
                    Files.write(file.toPath(), UUID.randomUUID().toString().getBytes(StandardCharsets.UTF_8));
                }
                deviceId = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
        return deviceId;
    }
}
