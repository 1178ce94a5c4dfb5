package database

import android.database.Cursor

// Room's CursorUtil as this SDK calls it.
object CursorUtil {
    /** The index of the column, found also under a quoted or table-prefixed name; throws when absent. */
    fun getColumnIndexOrThrow(cursor: Cursor, name: String): Int =
        androidx.room.util.getColumnIndexOrThrow(cursor, name)
}
