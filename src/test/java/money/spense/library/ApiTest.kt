/*
 * Drives the library's public API under Robolectric against the server that Backend holds. Each
 * test checks both the answers delivered to callbacks and what the server recorded. The tests
 * cover login with a launcher, push-token delivery, local unbinding and developer mode, logout,
 * and the banking beneficiary, fixed-deposit and onboarding calls. Tests that need a session call
 * Backend.login first.
 */
package money.spense.library

import android.content.Intent
import android.provider.Settings
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import money.spense.library.device_binding.BlankActivity
import money.spense.library.helper.global.LibraryConstants
import money.spense.library.helper.global.SharedPreferenceManager
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ApiTest {
    private val context = RuntimeEnvironment.getApplication()
    private val library = Backend.spense()

    /** Calls the API and waits for its answer, as a host app's callback would get it. */
    private fun answer(call: (callback: (JSONObject) -> Unit) -> Unit): JSONObject {
        // The callback can arrive later on another thread, so result is polled through
        // Backend.await; the !! fails if await returns while result is still null.
        var result: JSONObject? = null
        call { result = it }
        Backend.await { result != null }
        return result!!
    }

    @Test
    fun initializeWithALauncherLogsInAndOpensDeviceBinding() {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val launcher: ActivityResultLauncher<Intent> =
            host.activityResultRegistry.register("binding", ActivityResultContracts.StartActivityForResult()) {}
        // Emptied so that the last assertion counts only the sessions this test makes.
        Backend.server.sessions.clear()

        // The token's module is banking/axis/saving, and the launched BlankActivity gets "axis" as
        // both its bank and its partner extra.
        library.initialize(host, Backend.token("user-3", "banking/axis/saving"), launcher)
        Backend.await { shadowOf(host).peekNextStartedActivityForResult() != null }
        val blank = shadowOf(host).nextStartedActivityForResult.intent
        assertEquals(BlankActivity::class.java.name, blank.component!!.className)
        assertEquals("axis", blank.getStringExtra("bank"))
        assertEquals("axis", blank.getStringExtra("partner"))

        // Zeroed so that the assertion below shows the second initialize setting the colour to
        // rgb(230, 81, 0).
        LibraryConstants.secondaryColor = 0
        library.initialize(host, Backend.token("user-4", "banking/axis/saving"), launcher)
        Backend.await { shadowOf(host).peekNextStartedActivityForResult() != null }
        assertEquals(BlankActivity::class.java.name, shadowOf(host).nextStartedActivityForResult.intent.component!!.className)
        assertEquals(android.graphics.Color.rgb(230, 81, 0), LibraryConstants.secondaryColor)
        // Only user-3 has a server session afterwards, so the second initialize, for user-4, opens
        // BlankActivity without adding a session.
        assertEquals(listOf("user-3"), Backend.server.sessions.values.map { it.userId })
    }

    @Test
    fun firebaseTokenReachesTheServer() {
        Backend.login(context)
        library.sendFirebaseTokenToServer(context, "device-9", "push-token-9")
        Backend.await { Backend.server.firebaseTokens["device-9"] == "push-token-9" }
    }

    @Test
    fun unbindAndDevModeAreLocal() {
        val preferences = SharedPreferenceManager(context)
        // Each key is seeded with "1", so the check after unbindDevice shows that each was
        // removed: a missing key reads back as the default "".
        listOf("mpin", "mpin_time", "mpin_disabled_time").forEach { preferences.addDetailToSharedPreferences(it, "1") }
        library.unbindDevice(context)
        listOf("mpin", "mpin_time", "mpin_disabled_time").forEach { assertEquals("", preferences[it, ""]) }

        // isDevMode follows the global DEVELOPMENT_SETTINGS_ENABLED flag: 1 gives true and 0 gives
        // false.
        Settings.Global.putInt(context.contentResolver, Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 1)
        assertTrue(library.isDevMode(context))
        Settings.Global.putInt(context.contentResolver, Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0)
        assertFalse(library.isDevMode(context))
    }

    @Test
    fun logoutEndsTheSession() {
        Backend.login(context)
        // The same checkLogin call reports true before logout and false after it.
        assertTrue(answer { library.checkLogin(context, it) }.getBoolean("is_loggedin"))
        assertEquals("success", answer { library.logout(context, it) }.getString("type"))
        assertFalse(answer { library.checkLogin(context, it) }.getBoolean("is_loggedin"))
    }

    @Test
    fun bankingCallsFillTheirUrls() {
        Backend.login(context, "user-5")
        val banking = library.banking!!
        val bank = JSONObject().put("bank", "axis")
        val beneficiaries = banking.Saving().Beneficiary()
        // The id that add returns is sent back as beneficiary_id for update, get and delete; after
        // delete, the list is empty again.
        val added = answer { beneficiaries.add(bank, JSONObject().put("name", "Asha"), it) }.getString("id")
        val listed: JSONArray = answer { beneficiaries.list(bank, it) }.getJSONArray("data")
        assertEquals("Asha", listed.getJSONObject(0).getString("name"))
        val one = JSONObject().put("bank", "axis").put("beneficiary_id", added)
        answer { beneficiaries.update(one, it) }
        assertEquals("Asha", answer { beneficiaries.get(one, it) }.getJSONObject("data").getString("name"))
        answer { beneficiaries.delete(one, it) }
        assertEquals(0, answer { beneficiaries.list(bank, it) }.getJSONArray("data").length())

        val fixed = banking.Fixed()
        // One create leaves one deposit in the list, and get by its id returns the amount 5000.
        val deposit = answer { fixed.create(bank, JSONObject().put("amount", 5000), it) }.getString("id")
        assertEquals(1, answer { fixed.list(bank, it) }.getJSONArray("data").length())
        val account = JSONObject().put("bank", "axis").put("account_id", deposit)
        assertEquals(5000, answer { fixed.get(account, it) }.getJSONObject("data").getInt("amount"))

        answer { banking.Onboarding().submitPhone(bank, JSONObject().put("phone", "9800000000"), it) }
        // Onboarding steps are checked in the server's record for user-5's session, keyed by bank
        // and step path.
        val session = Backend.server.sessions.values.first { it.userId == "user-5" }
        assertTrue(session.onboarding["axis/onboarding/phone/input"]!!.contains("9800000000"))
        // The PAN is checked only after both submitPan and confirmPan have run.
        answer { banking.Onboarding().submitPan(bank, JSONObject().put("pan", "ABCDE1234F"), it) }
        answer { banking.Onboarding().confirmPan(bank, it) }
        assertTrue(session.onboarding["axis/onboarding/pan"]!!.contains("ABCDE1234F"))
    }
}
