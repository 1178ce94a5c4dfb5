package sqlite;

import adapter.MethodCallOperation;
import app.batch.BatchOperation;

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

    /**
     * Runs the operation's "sql" with its "arguments" and answers its sink: the columns and rows for
     * a query, the new row's id for an insert (null when no row was inserted), the number of changed
     * rows for an update, null otherwise.
     */
    public void process(MethodCallOperation operation) {
        String method = operation.call.method;
        String sql = (String) operation.argument("sql");
        List<?> arguments = (List<?>) operation.argument("arguments");
        Object[] bindArgs = arguments == null ? new Object[0] : arguments.toArray();
        try {
            if (!"query".equals(method)) {
                database.execSQL(sql, bindArgs);
                if (!"insert".equals(method) && !"update".equals(method)) {
                    operation.success(null);
                    return;
                }
                try (Cursor cursor = database.rawQuery("SELECT changes(), last_insert_rowid()", null)) {
                    cursor.moveToFirst();
                    if ("update".equals(method)) {
                        operation.success(cursor.getInt(0));
                    } else {
                        operation.success(cursor.getInt(0) == 0 ? null : cursor.getLong(1));
                    }
                }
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

    /** A batch's statement: true when it ran; its error is kept on the operation otherwise. */
    public boolean execute(BatchOperation operation) {
        process(operation);
        return operation.error.code == null;
    }

    /** A batch's query: its columns and rows become the operation's result. */
    public boolean query(BatchOperation operation) {
        process(operation);
        return operation.error.code == null;
    }

    /** A batch's insert: the new row's id is the result, or null when no row was inserted. */
    public boolean insert(BatchOperation operation) {
        return execute(operation);
    }

    /** A batch's update or delete: the number of changed rows is the result. */
    public boolean update(BatchOperation operation) {
        return execute(operation);
    }
}
