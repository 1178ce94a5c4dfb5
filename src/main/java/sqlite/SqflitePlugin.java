/*
 * Keeps open databases in a map keyed by integer ids and routes each call to the one named by
 * "id". Every database gets a Handler on the single "Sqflite" thread, so close, batch and
 * setLocale queue there in arrival order, while ActionRunnable is run in place from onMethodCall.
 * Replies go back through an EventSink wrapper around the channel result.
 */
package sqlite;

import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.HandlerThread;

import androidx.annotation.NonNull;

import channel.EventSink;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

/**
 * The sqflite plugin, on the method channel com.tekartik.sqflite: openDatabase opens a database of
 * the device's SQLite at the given path and answers its id, whose work then runs on the plugin's
 * database thread. execute, insert, query and update are concurrent.ActionRunnable 9, batch
 * app.dispatch2.DispatchTask 11 and setLocale concurrent.EventRunnable 10, each on the database
 * named by "id".
 */
public final class SqflitePlugin implements FlutterPlugin, MethodChannel.MethodCallHandler {
    private final Map<Integer, SqfliteDatabase> databases = new HashMap<>();
    /**
     * Pre-incremented on each successful open, so ids start at 1 and a closed database's id is not
     * handed out again.
     */
    private int lastId;
    /**
     * Started on attach; open needs its looper, so no database can be opened before attach.
     */
    private HandlerThread thread;
    private MethodChannel methodChannel;

    @Override
    public void onAttachedToEngine(@NonNull FlutterPluginBinding binding) {
        thread = new HandlerThread("Sqflite");
        thread.start();
        methodChannel = new MethodChannel(binding.getBinaryMessenger(), "com.tekartik.sqflite");
        methodChannel.setMethodCallHandler(this);
    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
        methodChannel.setMethodCallHandler(null);
        // Each close is posted behind that database's queued work, and quitSafely still runs
        // messages already due before the thread stops.
        for (SqfliteDatabase database : databases.values()) database.dispatch(null, database.database::close);
        databases.clear();
        thread.quitSafely();
    }

    @Override
    public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        EventSink sink = new EventSink() {
            @Override public void success(Object value) { result.success(value); }
            @Override public void error(String code, String message, Object details) { result.error(code, message, details); }
            @Override public void notImplemented() { result.notImplemented(); }
        };
        // Wraps the call for the runnables, which take channel.MethodCall rather than Flutter's
        // MethodCall.
        channel.MethodCall databaseCall = new channel.MethodCall(call.method, call.arguments);
        switch (call.method) {
            case "openDatabase":
                open(call.argument("path"), Boolean.TRUE.equals(call.argument("readOnly")), result);
                return;
            case "closeDatabase": case "execute": case "insert": case "query": case "update": case "batch": case "setLocale":
                break;
            default:
                result.notImplemented();
                return;
        }
        // A null or unknown id finds nothing and answers database_closed with that id.
        Integer id = call.argument("id");
        SqfliteDatabase database = databases.get(id);
        if (database == null) {
            result.error("sqlite_error", "database_closed " + id, null);
        } else if (call.method.equals("closeDatabase")) {
            // Removed at once, so calls arriving before the queued close runs already get
            // database_closed.
            databases.remove(id);
            database.dispatch(sink, () -> {
                database.database.close();
                sink.success(null);
            });
        } else if (call.method.equals("batch")) {
            database.dispatch(sink, new app.dispatch2.DispatchTask(database, databaseCall, sink, 11));
        } else if (call.method.equals("setLocale")) {
            database.dispatch(sink, new concurrent.EventRunnable(databaseCall, database, sink, 10));
        } else {
            new concurrent.ActionRunnable(databaseCall, sink, database, 9).run();
        }
    }

    private void open(String path, boolean readOnly, MethodChannel.Result result) {
        try {
            SQLiteDatabase database = readOnly
                    ? SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY)
                    : SQLiteDatabase.openOrCreateDatabase(path, null);
            // An id is taken only after the open succeeds; readOnly opens an existing file, and
            // otherwise a missing file is created.
            databases.put(++lastId, new SqfliteDatabase(database, new Handler(thread.getLooper())));
            Map<String, Object> opened = new HashMap<>();
            opened.put("id", lastId);
            result.success(opened);
        } catch (Exception e) {
            result.error("sqlite_error", "open_failed " + path, null);
        }
    }
}
