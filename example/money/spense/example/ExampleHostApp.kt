/*
 * A short host app for the library, run under Robolectric (which plays the phone):
 *     mvn -q test -Dtest=ExampleHostApp
 * It starts the stand-in server on a free loopback port, points the library at it, logs in with a
 * token, goes through the device-binding screens as a user would (customer details, SIM, SMS, new
 * MPIN) and then opens a journey, printing each screen and the URL the journey loaded.
 */
package money.spense.example

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.telephony.SmsManager
import android.telephony.SubscriptionManager
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import money.spense.library.R
import money.spense.library.SpenseLibrarySingleton
import money.spense.server.SpenseServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration
import java.util.Base64

/** The host app's screen: it configures the library, logs in and binds, then opens a journey. */
class HostActivity : AppCompatActivity() {
    private val deviceBinding = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        println("Host app: device binding finished with ${result.resultCode}")
        SpenseLibrarySingleton.getInstance().open(this, "/banking/axis/saving")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        SpenseLibrarySingleton.init(intent.getStringExtra("backend")!!)
        SpenseLibrarySingleton.getInstance().initialize(this, intent.getStringExtra("token")!!, deviceBinding)
    }
}

@RunWith(RobolectricTestRunner::class)
class ExampleHostApp {
    private val phone = RuntimeEnvironment.getApplication()

    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(5)
        }
        check(condition()) { "the library did not answer" }
    }

    /** Waits for the screen the current one opens, and shows it. */
    private fun next(from: Activity): Pair<Intent, Activity> {
        waitFor { shadowOf(from).peekNextStartedActivityForResult() != null }
        val intent = shadowOf(from).nextStartedActivityForResult.intent
        val screen = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
        println("Screen: ${screen.javaClass.simpleName}")
        return intent to screen
    }

    private fun type(screen: Activity, id: Int, text: String) = screen.findViewById<EditText>(id).setText(text)
    private fun tap(screen: Activity, id: Int) = screen.findViewById<View>(id).performClick()

    @Test
    fun run() {
        val server = SpenseServer(0)
        val backend = "http://127.0.0.1:${server.port()}"
        println("Stand-in server: $backend")
        // The phone: one SIM, and the permissions the user grants when asked
        shadowOf(phone).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.SEND_SMS)
        shadowOf(phone.getSystemService(SubscriptionManager::class.java)).setActiveSubscriptionInfoList(
            listOf(SubscriptionInfoBuilder.newBuilder().setId(1).setSimSlotIndex(0).setCarrierName("Carrier").buildSubscriptionInfo())
        )
        val payload = """{"sub":"asha","module":"banking/axis/saving"}"""
        val token = listOf("""{"alg":"none"}""", payload, "signature")
            .joinToString(".") { Base64.getUrlEncoder().withoutPadding().encodeToString(it.toByteArray()) }

        val hostIntent = Intent(phone, HostActivity::class.java).putExtra("backend", backend).putExtra("token", token)
        val host = Robolectric.buildActivity(HostActivity::class.java, hostIntent).setup().get()
        val (blankIntent, blank) = next(host)
        val (cifIntent, cif) = next(blank)
        type(cif, R.id.cif_input_edit_text, "CIF1001")
        type(cif, R.id.pan_input_edit_text, "ABCDE1234F")
        type(cif, R.id.date_input_edit_text, "1990-03-05")
        tap(cif, R.id.continue_button)
        val (waitingIntent, waiting) = next(cif)
        tap(waiting, R.id.continue_button)

        val sms = shadowOf(phone.getSystemService(SmsManager::class.java).createForSubscriptionId(1))
        waitFor { sms.lastSentTextMessageParams != null }
        println("SMS sent: ${sms.lastSentTextMessageParams.text}")
        sms.lastSentTextMessageParams.sentIntent.send(phone, Activity.RESULT_OK, null)
        val network = URL("$backend/sms").openConnection() as HttpURLConnection
        network.requestMethod = "POST"
        network.doOutput = true
        network.outputStream.use { it.write(sms.lastSentTextMessageParams.text.toByteArray()) }
        println("SMS delivered to the backend: ${network.responseCode}")

        val (mpinIntent, mpin) = next(waiting)
        listOf(R.id.pin_digit_1, R.id.pin_digit_2, R.id.pin_digit_3, R.id.pin_digit_4).forEach { type(mpin, it, "7") }
        tap(mpin, R.id.continue_button)
        // Each screen hands its result to the one that opened it
        listOf(waiting to mpinIntent to mpin, cif to waitingIntent to waiting, blank to cifIntent to cif, host to blankIntent to blank)
            .forEach { (parentAndIntent, child) ->
                shadowOf(parentAndIntent.first).receiveResult(parentAndIntent.second, shadowOf(child).resultCode, null)
            }

        val journey = shadowOf(phone).nextStartedActivity
        val opener = Robolectric.buildActivity(Class.forName(journey.component!!.className) as Class<Activity>, journey).setup().get()
        println("Screen: ${opener.javaClass.simpleName}")
        println("Journey loaded: ${shadowOf(opener.findViewById<WebView>(R.id.webView)).lastLoadedUrl}")
        server.stop()
    }
}
