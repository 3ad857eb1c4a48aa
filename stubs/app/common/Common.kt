// Stand-in for WorkManager preference-store and precondition internals (package app.common): a
// library internal under an invented or obfuscated name, used only by unreached residue branches of
// app/media and app/input. Plain: called members only, empty bodies or zero values.
package app.common

import androidx.work.impl.WorkDatabase
import java.util.concurrent.Executor

interface GenerationalId {
    val workSpecId: String
}

interface PreferenceEntry

class PreferenceInsertAdapter(val database: WorkDatabase) {
    fun insert(entry: PreferenceEntry) {}
}

interface PreferenceStore {
    fun insertPreference(preference: PreferenceEntry)

    fun getLongValue(key: String): Long?
}

object Utils {
    fun mainThreadExecutor(): Executor = Executor {}

    fun checkState(message: String, state: Boolean) {}

    fun checkNotNull(value: Any?, message: String) {}
}
