// Stand-in for the ad debug tool's utilities (utils.*): its database (in memory), the preview
// config store on it, the preview preferences, the rit info cache, the message codec and the base
// info collector.
package utils

import android.content.ContentValues
import android.content.Context
import android.content.SharedPreferences
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.os.Build
import android.provider.Settings
import com.bytedance.sdk.openadsdk.TTAdSdk
import model.InfoItem
import model.RitInfo
import org.json.JSONException
import org.json.JSONObject

/** The tool's database, kept in memory, one per application. Table setting_rit: saved preview configs. */
object ToolsDatabase {
    private var owner: Context? = null
    private var helper: SQLiteOpenHelper? = null

    @JvmStatic
    fun open(context: Context): SQLiteDatabase {
        val app = context.applicationContext
        if (helper == null || owner !== app) {
            owner = app
            helper = object : SQLiteOpenHelper(app, null, null, 1) {
                override fun onCreate(db: SQLiteDatabase) {
                    db.execSQL("CREATE TABLE setting_rit (rit TEXT PRIMARY KEY, value TEXT)")
                }

                override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}
            }
        }
        return helper!!.writableDatabase
    }

    @JvmStatic
    fun query(context: Context, table: String, columns: Array<String>?, selection: String?,
              selectionArgs: Array<String>?, orderBy: String?): Cursor? =
        open(context).query(table, columns, selection, selectionArgs, null, null, orderBy)
}

/** Saved preview configs (table setting_rit) and the settings shown on the debug info page. */
object PreviewConfigUtils {
    /** Saves the config loaded for a rit, with its image mode and extra, under the rit id. */
    @JvmStatic
    @Throws(JSONException::class)
    fun saveConfig(context: Context, ritId: String, imageMode: String?, previewExtra: String?, config: JSONObject) {
        val value = JSONObject(config.toString()).put("image_mode", imageMode).put("preview_extra", previewExtra)
        val row = ContentValues().apply {
            put("rit", ritId)
            put("value", value.toString())
        }
        ToolsDatabase.open(context).insertWithOnConflict("setting_rit", null, row, SQLiteDatabase.CONFLICT_REPLACE)
    }

    @JvmStatic
    fun removeConfig(context: Context, ritId: String) {
        ToolsDatabase.open(context).delete("setting_rit", "rit = ?", arrayOf(ritId))
    }

    /** The SDK settings this host knows, by setting number: 1 is whether the SDK's init succeeded. */
    @JvmStatic
    fun getSettingItems(context: Context): HashMap<Int, InfoItem> =
        hashMapOf(1 to InfoItem("sdk_init", if (TTAdSdk.isInitSuccess()) "1" else "0"))

    /** Version of an installed plugin package; no plugin is installed here. */
    @JvmStatic
    fun getPackageVersion(packageName: String): String = ""

    /** Version of the live SDK; the app has none. */
    @JvmStatic
    fun getLiveSdkVersion(): String = ""
}

/** Preferences of the preview screens, opened by the handlers that use them. */
object PreviewPrefs {
    @JvmField
    var preferences: SharedPreferences? = null
}

/** The preview rits read last from the database. */
object RitInfoCache {
    @JvmField
    val ritInfos = ArrayList<RitInfo>()

    @JvmStatic
    fun update(infos: ArrayList<RitInfo>) {
        ritInfos.clear()
        ritInfos.addAll(infos)
    }
}

/** Codec of the message field of saved configs; this host keeps messages as they are. */
object MessageCodec {
    @JvmStatic
    fun decode(message: String?): String? = message
}

/**
 * The base info lines of the debug page, in this order: sdk_version, app_name, app_id, device_id,
 * os_version, manufacturer, imei, oaid, environment, androidId. What neither the device nor the ad SDK
 * tells is "".
 */
object BaseInfoCollector {
    @JvmStatic
    fun collect(context: Context): ArrayList<InfoItem> = arrayListOf(
        InfoItem("sdk_version", ""),
        InfoItem("app_name", context.applicationInfo.loadLabel(context.packageManager).toString()),
        InfoItem("app_id", ""),
        InfoItem("device_id", ""),
        InfoItem("os_version", Build.VERSION.RELEASE ?: ""),
        InfoItem("manufacturer", Build.MANUFACTURER ?: ""),
        InfoItem("imei", ""),
        InfoItem("oaid", ""),
        InfoItem("environment", ""),
        InfoItem("androidId", Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""),
    )
}
