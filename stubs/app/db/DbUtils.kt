// Stand-in for a Room query helper (package app.db): a library internal under an invented or obfuscated name, used only by
// unreached residue branches of app/input. Plain: called members only, empty bodies or zero values.
package app.db

import android.database.Cursor
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery

object DbUtils {
    fun query(db: RoomDatabase, query: RoomSQLiteQuery): Cursor = db.query(query)
}
