// Stand-in for the framework SQLite open helper (package sqliteframework): a library internal under
// an invented or obfuscated name, used only by unreached residue branches of app/media. Plain:
// called members only, empty bodies or zero values.
package sqliteframework

import android.content.Context
import sqlite.OpenHelper

class DatabaseOpenHelper(
    val context: Context,
    val name: String,
    val callback: Any?,
    val useNoBackupDirectory: Boolean,
    val allowDataLossOnRecovery: Boolean,
) : OpenHelper
