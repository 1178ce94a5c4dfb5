/*
 * Registers four PathProviderApi channels whose handlers are given this plugin, and holds the
 * application context from engine attach until detach. getExternalStoragePaths maps a
 * StorageDirectory to an Environment directory name. It then collects the absolute paths of the
 * app's external files directories of that type, one for each storage volume the system returns a
 * directory for.
 */
package io.flutter.plugins.pathprovider;

import android.content.Context;
import android.os.Environment;

import androidx.annotation.NonNull;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.BasicMessageChannel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The path_provider plugin: the app's storage paths. Its host-API handlers are branches of the
 * merged classes (CallHandler, CallbackDispatcher, MultiCallbackHandler, ChannelMessageDispatcher);
 * those of the built classes answer on dev.flutter.pigeon.PathProviderApi.<method>.
 */
public class PathProviderPlugin implements FlutterPlugin {
    public Context context;

    @Override
    public void onAttachedToEngine(@NonNull FlutterPluginBinding binding) {
        // getExternalStoragePaths reads this field, so the field is filled only between engine
        // attach and detach.
        context = binding.getApplicationContext();
        set(binding, "getApplicationSupportPath", new io.flutter.plugins.camerax.CallHandler(2, this));
        set(binding, "getExternalStoragePath", new io.flutter.plugins.camerax.CallbackDispatcher(7, this));
        set(binding, "getExternalCachePaths", new io.flutter.plugins.camerax.MultiCallbackHandler(7, this));
        set(binding, "getExternalStoragePaths", new app.bridge.ChannelMessageDispatcher(30, this));
    }

    private static void set(FlutterPluginBinding binding, String method, BasicMessageChannel.MessageHandler<Object> handler) {
        // Each channel is named with the PathProviderApi prefix plus the method, and uses the
        // codec that turns type 129 back into a StorageDirectory.
        new BasicMessageChannel<>(binding.getBinaryMessenger(), "dev.flutter.pigeon.PathProviderApi." + method, Messages.PigeonCodec.INSTANCE)
                .setMessageHandler(handler);
    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
        context = null;
    }

    /** getExternalStoragePaths: the app's external directories of the given type. */
    public List<String> getExternalStoragePaths(Messages.StorageDirectory directory) {
        List<String> paths = new ArrayList<>();
        // A null directory and ROOT both pass a null type, which asks for the top-level external
        // files directory. MUSIC, for example, asks for the Environment.DIRECTORY_MUSIC
        // subdirectory on each volume.
        for (File dir : context.getExternalFilesDirs(directory == null ? null : type(directory))) {
            // The array holds null for a volume that is not available; such entries are skipped,
            // so the returned list can be empty.
            if (dir != null) paths.add(dir.getAbsolutePath());
        }
        return paths;
    }

    private static String type(Messages.StorageDirectory directory) {
        switch (directory) {
            case ROOT: return null;
            case MUSIC: return Environment.DIRECTORY_MUSIC;
            case PODCASTS: return Environment.DIRECTORY_PODCASTS;
            case RINGTONES: return Environment.DIRECTORY_RINGTONES;
            case ALARMS: return Environment.DIRECTORY_ALARMS;
            case NOTIFICATIONS: return Environment.DIRECTORY_NOTIFICATIONS;
            case PICTURES: return Environment.DIRECTORY_PICTURES;
            case MOVIES: return Environment.DIRECTORY_MOVIES;
            case DOWNLOADS: return Environment.DIRECTORY_DOWNLOADS;
            case DCIM: return Environment.DIRECTORY_DCIM;
            // DOCUMENTS is the one constant left after the cases above, so the default branch
            // covers it.
            default: return Environment.DIRECTORY_DOCUMENTS;
        }
    }
}
