package database

import B2.l_2
import B2.n_2
import H2.b_2
import android.database.Cursor

fun dropFtsSyncTriggers(db: b_2) {
    // All names are read, and the cursor closed, before any DROP runs against sqlite_master.
    val triggers = ArrayList<String>()
    db.b("SELECT name FROM sqlite_master WHERE type = 'trigger'").use { cursor ->
        while (cursor.moveToNext()) triggers.add(cursor.getString(0))
    }
    triggers.forEach { triggerName ->
        if (triggerName.startsWith("room_fts_content_sync_")) {
            db.F("DROP TRIGGER IF EXISTS $triggerName")
        }
    }
}

fun runQuery(db: l_2, sqLiteQuery: n_2): Cursor {
    return query(db, sqLiteQuery)
}

fun query(db: l_2, sqLiteQuery: n_2): Cursor {
    return db.l(sqLiteQuery)
}
