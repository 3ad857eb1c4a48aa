/*
 * Exercises the mediation debug handlers against the tool's shared singletons, which each test
 * starts from empty. MediationConfigHandler is picked by a kind number: 0 describes one stored ad
 * unit, 1 checks a rit query, and 2 and 3 read and write the debug flag. ToolsPreviewHandler saves
 * a preview config into shared preferences, PreviewDataProvider lists what is saved, and
 * ToolsBridgeHandler removes an entry or builds the info payload. Errors come back as JSON with
 * codes 10000, 10001 or -3.
 */
package app.mediation.debug

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import config.CallbackRegistry
import config.MediationConfigStore
import loader.ConfigLoader
import model.AdCallback
import model.AdUnit
import model.MediationRit
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import utils.PreviewPrefs

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class) // until MyApplication compiles
class DebugHandlersTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    /**
     * The stores are process-wide objects, so without this entries from one test would leak into
     * the next.
     */
    @Before
    fun clearTool() {
        MediationConfigStore.rits.clear()
        CallbackRegistry.callbacks.clear()
        ConfigLoader.configs.clear()
        PreviewPrefs.preferences = null
    }

    private fun json(text: String) = JSONObject(text)

    @Test
    fun describesStoredAdUnitAndRitQueryStatus() {
        // Rit "m1" has type 5 and two units, so the lookup for media_id "u1" must pass over "bid"
        // and return the second unit.
        MediationConfigStore.rits += MediationRit("m1", 5, arrayListOf(
            AdUnit("bid", 5, "pangle", isSb = true), AdUnit("u1", 5, "pangle", subAdType = 2, originType = 1)))
        // Callbacks are kept by rit type, and the described unit's type 5 selects this list for
        // its callback_list.
        CallbackRegistry.callbacks[5] = arrayListOf(AdCallback("onAdShow"), AdCallback("onAdClick"))

        val described = MediationConfigHandler(0).a(json("""{"mediation_id":"m1","media_id":"u1"}"""), null) as JSONObject
        val detail = described.getJSONObject("detail")
        assertEquals(1, described.getInt("code"))
        assertEquals("u1 5 pangle 2 1", listOf("media_id", "rit_type", "adn_name", "sub_adtype", "origin_type").joinToString(" ") { detail.getString(it) })
        assertEquals("""["onAdShow","onAdClick"]""", detail.getJSONArray("callback_list").toString())
        // A media_id that matches no stored unit yields null rather than an error object.
        assertNull(MediationConfigHandler(0).a(json("""{"mediation_id":"m1","media_id":"nope"}"""), null))

        val status = MediationConfigHandler(1)
        // Every failure here must carry code 10000, so the helper checks the code and returns only
        // the message.
        fun msg(params: String) = (status.a(json(params), null) as JSONObject).let { assertEquals(10000, it.getInt("code")); it.getString("msg") }
        assertEquals("ritId is empty", msg("{}"))
        // The checks run in order: a missing rit_id is reported first, a rit absent from the store
        // fails on its type, and "m1" passes both only to fail on its query config.
        assertEquals("ritType is empty", msg("""{"rit_id":"other"}"""))
        assertEquals("queryConfig is null", msg("""{"rit_id":"m1"}"""))
    }

    @Test
    fun debugFlagRoundTrip() {
        val read = MediationConfigHandler(2)
        assertFalse((read.a(null, null) as JSONObject).getBoolean("enable"))
        assertNull(MediationConfigHandler(3).a(json("""{"enable":true}"""), null))
        assertEquals(true, (read.a(null, null) as JSONObject).getBoolean("enable"))
        // The string "false" is accepted here, as well as a boolean.
        MediationConfigHandler(3).a(json("""{"enable":"false"}"""), null)
        assertEquals(false, (read.a(null, null) as JSONObject).getBoolean("enable"))
    }

    @Test
    fun savesPreviewConfigListsItAndRemovesIt() {
        // The loader must hold a config for the sub rit, or saving fails with -3, as the error
        // path below shows.
        ConfigLoader.configs["s1"] = json("""{"message":"preview"}""")
        val load = ToolsPreviewHandler(0).apply { context = this@DebugHandlersTest.context }
        load.a(json("""{"rit_id":"r1","sub_rit_id":"s1","image_mode":"2"}"""), null)
        // The handler answers through its replies list rather than its return value; code 1 means
        // the config was saved.
        assertEquals(1, load.replies.single()!!.getInt("code"))

        val listed = PreviewDataProvider(context, false).a(null, null) as JSONObject
        assertEquals("""["s1"]""", listed.getJSONArray("rit_ids").toString())
        assertEquals("2", listed.getJSONObject("rit_info_map").getJSONObject("s1").getString("image_mode"))
        // The saved entry is a JSON string keyed by rit_id in the "tools_pre_view_name"
        // preferences file.
        val prefs = context.getSharedPreferences("tools_pre_view_name", 0)
        assertEquals("s1", JSONObject(prefs.getString("r1", null)!!).getString("sub_rit_id"))

        val remove = ToolsBridgeHandler(context, 1)
        assertEquals(1, (remove.a(json("""{"rit_id":"r1","sub_rit_id":"s1"}"""), null) as JSONObject).getInt("code"))
        // Once nothing is saved, the provider returns null rather than an empty list.
        assertNull(PreviewDataProvider(context, false).a(null, null))
        assertNull(prefs.getString("r1", null))

        // error paths: empty sub_rit_id, null params, a rit the loader has no config for
        assertEquals(10000, (remove.a(json("""{"rit_id":"r1"}"""), null) as JSONObject).getInt("code"))
        // An empty sub_rit_id gives 10000, and null params give 10001 for removal but 10000 for
        // the preview handler.
        assertEquals(10001, (remove.a(null, null) as JSONObject).getInt("code"))
        val missing = ToolsPreviewHandler(1).apply { context = this@DebugHandlersTest.context }
        missing.a(json("""{"rit_id":"r2"}"""), null)
        missing.a(null, null)
        // "r2" has no loader config, so the first reply is -3; the null-params call adds the
        // second reply.
        assertEquals("-3 config is null, 10000 params is null", missing.replies.joinToString { "${it!!.getInt("code")} ${it.getString("msg")}" })
    }

    @Test
    fun infoPayloadHoldsBaseInfoSettingsAndPermissions() {
        // Without a context, the handler returns null for the info request.
        assertNull(ToolsBridgeHandler().a(null, null))
        val data = (ToolsBridgeHandler(context, 2).a(null, null) as JSONObject).getJSONArray("data")
        // Each section is an object whose one key names it, so the first keys give the section
        // order.
        val sections = (0 until data.length()).map { data.getJSONObject(it).keys().next() }
        assertEquals(listOf("base_info", "global_config", "privacy_config", "live_config", "permission_config"), sections)
        // Empty objects are skipped, and each remaining object holds one key and its value.
        fun entries(i: Int): Map<String, Any> = data.getJSONObject(i).getJSONArray(sections[i]).let { array ->
            (0 until array.length()).map { array.getJSONObject(it) }.filter { it.length() > 0 }.associate { it.keys().next() to it.get(it.keys().next()) }
        }
        assertEquals("android", entries(0)["os"])
        // "sdk_init" follows the real SDK state: "1" when initialisation succeeded and "0"
        // otherwise.
        assertEquals(if (com.bytedance.sdk.openadsdk.TTAdSdk.isInitSuccess()) "1" else "0", entries(1)["sdk_init"])
        assertEquals("0", entries(2)["is_can_use_location"])
        val permissions = entries(4)
        assertEquals("1", permissions["internet"])
        // Permission values are "1" or "0" strings; INTERNET reads as granted here, and fine
        // location does not.
        assertEquals("0", permissions["access_fine_location"])
    }
}
