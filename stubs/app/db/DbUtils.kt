// Stand-in for a Room query helper (package app.db), used only by unreached residue code of
// app/input: it runs the query on the database.
package app.db

import android.database.Cursor
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery

object DbUtils {
    fun query(db: RoomDatabase, query: RoomSQLiteQuery): Cursor = db.query(query)
}
