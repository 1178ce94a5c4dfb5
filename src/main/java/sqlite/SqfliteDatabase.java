package sqlite;

import adapter.EventSinkAdapter;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** An open database of the sqflite plugin; its work runs on the database's handler when it has one. */
public class SqfliteDatabase {
    public final SQLiteDatabase database;
    public final Handler handler;

    public SqfliteDatabase(SQLiteDatabase database, Handler handler) {
        this.database = database;
        this.handler = handler;
    }

    public void dispatch(Object sink, Runnable task) {
        if (handler == null) {
            task.run();
        } else {
            handler.post(task);
        }
    }

    /** Runs the operation's "sql" with its "arguments" and answers its sink: the columns and rows for a query, null otherwise. */
    public void process(EventSinkAdapter operation) {
        String sql = (String) operation.argument("sql");
        List<?> arguments = (List<?>) operation.argument("arguments");
        Object[] bindArgs = arguments == null ? new Object[0] : arguments.toArray();
        try {
            if (!"query".equals(operation.call.method)) {
                database.execSQL(sql, bindArgs);
                operation.success(null);
                return;
            }
            String[] selectionArgs = new String[bindArgs.length];
            for (int i = 0; i < bindArgs.length; i++) {
                selectionArgs[i] = bindArgs[i] == null ? null : String.valueOf(bindArgs[i]);
            }
            Map<String, Object> result = new HashMap<>();
            List<List<Object>> rows = new ArrayList<>();
            try (Cursor cursor = database.rawQuery(sql, selectionArgs)) {
                result.put("columns", Arrays.asList(cursor.getColumnNames()));
                while (cursor.moveToNext()) {
                    List<Object> row = new ArrayList<>();
                    for (int column = 0; column < cursor.getColumnCount(); column++) {
                        switch (cursor.getType(column)) {
                            case Cursor.FIELD_TYPE_NULL: row.add(null); break;
                            case Cursor.FIELD_TYPE_INTEGER: row.add(cursor.getLong(column)); break;
                            case Cursor.FIELD_TYPE_FLOAT: row.add(cursor.getDouble(column)); break;
                            case Cursor.FIELD_TYPE_BLOB: row.add(cursor.getBlob(column)); break;
                            default: row.add(cursor.getString(column));
                        }
                    }
                    rows.add(row);
                }
            }
            result.put("rows", rows);
            operation.success(result);
        } catch (Exception e) {
            operation.error("sqlite_error", e.getMessage(), null);
        }
    }
}
