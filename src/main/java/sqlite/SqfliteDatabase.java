package sqlite;

import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;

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
}
