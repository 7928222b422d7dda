/*
 * Opens partner journeys through PartnerLibrary from a set-up host activity and checks which
 * screen each open launches, by reading the started intents from the host's shadow. The routing
 * follows server and device state: no checked bank gives the journey opener, a bank checked
 * through the customer check gives the waiting screen, and a stored mpin gives device binding.
 * Server state built in one step, such as the checked bank, carries over to the later opens in the
 * same test.
 */
package money.spense.library

import android.content.Intent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import money.spense.library.device_binding.DeviceBindingActivity
import money.spense.library.device_binding.DeviceBindingWaitingActivity
import money.spense.library.helper.APICall
import money.spense.library.helper.LibraryHelper
import money.spense.library.helper.ServiceNames
import money.spense.library.helper.global.SharedPreferenceManager
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PartnerTest {
    private val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    /**
     * The result callback is empty because the tests read the started intents, not the results.
     */
    private val launcher = host.activityResultRegistry.register("partner", ActivityResultContracts.StartActivityForResult()) {}
    /**
     * init must run before getInstance, which throws IllegalStateException otherwise.
     */
    private val library = PartnerLibrarySingleton.run { init(Backend.host); getInstance() }

    private fun launched(): Intent {
        // Peeking waits without consuming the launch; the next line consumes it, so each call
        // returns a fresh launch.
        Backend.await { shadowOf(host).peekNextStartedActivityForResult() != null }
        return shadowOf(host).nextStartedActivityForResult.intent
    }

    private fun open(library: PartnerLibrary): Intent {
        library.open(host, Backend.token("partner-user"), "banking/axis/saving", launcher)
        return launched()
    }

    @Test
    fun openRoutesByOnboardingAndDeviceBinding() {
        // logging in with a theme that has no primary colour still goes on
        Backend.server.sessions.clear()
        val journey = Backend.withoutPrimaryColour { open(library) }
        assertEquals(SpenseOpenerActivity::class.java.name, journey.component!!.className)
        assertEquals("banking/axis/saving", journey.getStringExtra("slug"))

        var checked: JSONObject? = null
        val details = JSONObject().put("customer_id", "CIF1001").put("pan", "ABCDE1234F").put("dob", "1990-03-05")
        val url = LibraryHelper.createUrlWithParams(ServiceNames.BANKING_CUSTOMER_CHECK, JSONObject().put("bank", "axis"))
        // The details must match a customer row the server loaded for bank axis; only then does it
        // record axis as checked in this session, else it answers danger and records nothing.
        APICall.callAPI(host, "POST", url, details) { checked = it }
        Backend.await { checked != null }

        val waiting = open(library)
        assertEquals(DeviceBindingWaitingActivity::class.java.name, waiting.component!!.className)
        assertEquals("axis", waiting.getStringExtra("partner"))
        assertEquals("banking/axis/saving", waiting.getStringExtra("slug"))

        SharedPreferenceManager(host).addDetailToSharedPreferences("mpin", "2468")
        assertEquals(DeviceBindingActivity::class.java.name, open(library).component!!.className)

        // The same mpin and checked bank still lead to the opener when the library is built with
        // false as its second argument.
        val withoutBinding = PartnerLibrary(Backend.host, false, arrayOf(), arrayOf())
        assertEquals(SpenseOpenerActivity::class.java.name, open(withoutBinding).component!!.className)
    }

    @Test
    fun unbindDeviceOpensTheWaitingScreen() {
        val preferences = SharedPreferenceManager(host)
        preferences.addDetailToSharedPreferences("mpin", "2468")
        library.unbindDevice(host, "axis", launcher)
        // The default "" is returned when mpin is missing, so this holds whether unbinding removes
        // it or stores an empty value.
        assertEquals("", preferences["mpin", ""])
        val waiting = launched()
        assertEquals(DeviceBindingWaitingActivity::class.java.name, waiting.component!!.className)
        assertEquals("axis", waiting.getStringExtra("partner"))
    }

    @Test
    fun journeyKeepsTheHostInsideAndSendsOtherLinksOut() {
        val journey = open(library)
        val activity = Robolectric.buildActivity(SpenseOpenerActivity::class.java, journey).setup().get()
        val webView = activity.findViewById<android.webkit.WebView>(R.id.webView)
        // follow returns false for a link on the library's host, which stays in the WebView, and
        // true for other links, which start an outside activity.
        assertFalse(Backend.follow(webView, Backend.host + "/banking/axis/fixed"))
        assertTrue(Backend.follow(webView, "https://elsewhere.example/page"))
        // The outside launch is read from the application's shadow, not the host's.
        val external = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals("https://elsewhere.example/page", external.dataString)
        // a link that only names the host in its text leaves as well
        assertTrue(Backend.follow(webView, "https://elsewhere.example/page?back=" + Backend.host))
    }
}
