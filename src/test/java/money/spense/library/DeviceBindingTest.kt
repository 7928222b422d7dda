/*
 * Exercises the device-binding screens under Robolectric against the shared Backend server:
 * BlankActivity routing, the CIF customer check, the waiting screen that binds by SMS, and the
 * MPIN screen. Screens are built directly with the extras an earlier screen would pass, and the
 * next screen is read from the start-for-result each one queues. Every send adds an entry to
 * Backend.server.bindings, and the SMS text is "CGFWT " followed by that entry's auth. Tests
 * settle a binding by firing the SMS's sent PendingIntent and, for success, by posting the text to
 * /sms. The server outlives each test, so binding numbers are counted from its size at the start.
 */
package money.spense.library

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.telephony.SmsManager
import android.telephony.SubscriptionManager
import android.view.View
import androidx.cardview.widget.CardView
import money.spense.library.device_binding.BlankActivity
import money.spense.library.device_binding.CIFInfoActivity
import money.spense.library.device_binding.DeviceBindingActivity
import money.spense.library.device_binding.DeviceBindingWaitingActivity
import money.spense.library.helper.global.SharedPreferenceManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSmsManager
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder

@RunWith(RobolectricTestRunner::class)
class DeviceBindingTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * Reads and writes the stored values the screens use, so tests can seed or check the MPIN and
     * the binding id.
     */
    private val preferences = SharedPreferenceManager(context)

    /**
     * Passes the one string as both the bank and the partner extra.
     */
    private fun blank(bank: String) = Robolectric.buildActivity(
        BlankActivity::class.java,
        Intent(context, BlankActivity::class.java).putExtra("bank", bank).putExtra("partner", bank)
    ).setup().get()

    /**
     * Consumes the queued launch, so a second call on the same activity gives the following
     * launch, or null when nothing else was started.
     */
    private fun started(activity: Activity) = shadowOf(activity).nextStartedActivityForResult?.intent

    @Test
    fun blankActivityRoutesToTheRightScreen() {
        Backend.login(context)
        // With an MPIN stored, routing goes to the MPIN screen, DeviceBindingActivity.
        preferences.addDetailToSharedPreferences("mpin", "1234")
        val withPin = blank("")
        assertEquals(DeviceBindingActivity::class.java.name, started(withPin)!!.component!!.className)

        // forgot MPIN (205) routes again: no MPIN and no bank now lead to the waiting screen
        preferences.removeSpecificValueFromSharedPreferences("mpin")
        // Result 205 comes back as if from the MPIN screen. With the MPIN removed just before,
        // BlankActivity routes again and now lands on the waiting screen with an empty partner.
        shadowOf(withPin).receiveResult(Intent(context, DeviceBindingActivity::class.java), 205, null)
        val waiting = started(withPin)!!
        assertEquals(DeviceBindingWaitingActivity::class.java.name, waiting.component!!.className)
        assertEquals("", waiting.getStringExtra("partner"))
        // started without a bank or partner: no bank, so the waiting screen, with no partner either
        val noExtras = Robolectric.buildActivity(BlankActivity::class.java).setup().get()
        // Built with no extras at all, routing still reaches the waiting screen, and the partner
        // extra arrives as an empty string rather than null.
        val routed = started(noExtras)!!
        assertEquals(DeviceBindingWaitingActivity::class.java.name, routed.component!!.className)
        assertEquals("", routed.getStringExtra("partner"))

        // For "axis" the launch comes only after asynchronous work, so the test idles the looper
        // until one is queued. It must be the CIF screen carrying bank "axis".
        val withProducts = blank("axis")
        Backend.await { shadowOf(withProducts).peekNextStartedActivityForResult() != null }
        val cif = started(withProducts)!!
        assertEquals(CIFInfoActivity::class.java.name, cif.component!!.className)
        assertEquals("axis", cif.getStringExtra("bank"))

        // With "nobank" no screen is launched; BlankActivity finishes with 200 once its
        // asynchronous step ends.
        val withoutProducts = blank("nobank")
        Backend.await { withoutProducts.isFinishing }
        assertEquals(200, shadowOf(withoutProducts).resultCode)

        // Pressing back on BlankActivity finishes it with 307 instead of routing.
        val back = blank("")
        back.onBackPressedDispatcher.onBackPressed()
        assertTrue(back.isFinishing)
        assertEquals(307, shadowOf(back).resultCode)
    }

    /**
     * Fills customer id, PAN and date of birth on a CIF screen for "axis" and presses continue.
     * The screen is returned so callers can check the toast, the loader and any launch.
     */
    private fun cif(customerId: String, pan: String, dob: String): CIFInfoActivity {
        val activity = Robolectric.buildActivity(
            CIFInfoActivity::class.java,
            Intent(context, CIFInfoActivity::class.java).putExtra("bank", "axis").putExtra("partner", "axis")
        ).setup().get()
        activity.findViewById<android.widget.EditText>(R.id.cif_input_edit_text).setText(customerId)
        activity.findViewById<android.widget.EditText>(R.id.pan_input_edit_text).setText(pan)
        activity.findViewById<android.widget.EditText>(R.id.date_input_edit_text).setText(dob)
        activity.findViewById<View>(R.id.continue_button).performClick()
        return activity
    }

    @Test
    fun cifInfoChecksTheCustomer() {
        Backend.login(context)
        // An empty CIF is refused on the screen itself, with a toast, and the loader never shows.
        val empty = cif("", "ABCDE1234F", "1990-03-05")
        assertEquals("CIF cannot be empty", ShadowToast.getTextOfLatestToast())
        assertEquals(View.GONE, empty.findViewById<View>(R.id.loader).visibility)

        // The customer id and PAN are typed in lower case here but upper case in the later case,
        // and this one passes, so the check ignores their case. On a pass the waiting screen opens
        // with partner "axis".
        val matching = cif("cif1001", "abcde1234f", "1990-03-05")
        Backend.await { shadowOf(matching).peekNextStartedActivityForResult() != null }
        val waiting = started(matching)!!
        assertEquals(DeviceBindingWaitingActivity::class.java.name, waiting.component!!.className)
        assertEquals("axis", waiting.getStringExtra("partner"))

        // Only the date of birth differs from the passing case. The test waits for the mismatch
        // toast and expects no launch.
        val wrong = cif("CIF1001", "ABCDE1234F", "2000-01-01")
        Backend.await { ShadowToast.getTextOfLatestToast() == "Customer details do not match our records" }
        assertNull(started(wrong))
    }

    /**
     * Grants phone-state and SMS permissions, installs one active subscription per id with slot
     * id−1 and carrier "Carrier id", builds the waiting screen and presses continue. For example,
     * sims 3 and 4 give slots 2 and 3, and no ids give an empty list.
     */
    private fun waitingScreen(partner: String, vararg sims: Int): DeviceBindingWaitingActivity {
        shadowOf(context).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.SEND_SMS)
        val subscriptions = context.getSystemService(SubscriptionManager::class.java)
        shadowOf(subscriptions).setActiveSubscriptionInfoList(sims.map {
            SubscriptionInfoBuilder.newBuilder().setId(it).setSimSlotIndex(it - 1).setCarrierName("Carrier $it")
                .buildSubscriptionInfo()
        })
        val activity = Robolectric.buildActivity(
            DeviceBindingWaitingActivity::class.java,
            Intent(context, DeviceBindingWaitingActivity::class.java).putExtra("partner", partner)
        ).setup().get()
        val continueButton = activity.findViewById<View>(R.id.continue_button)
        // Continue must sit at or below the education card's bottom edge, so the two do not
        // overlap.
        assertTrue(continueButton.top >= activity.findViewById<View>(R.id.education_card).bottom)
        continueButton.performClick()
        return activity
    }

    /**
     * The shadow of the SmsManager for one subscription id, so sends from each SIM can be told
     * apart.
     */
    private fun smsFrom(subscriptionId: Int) =
        shadowOf(context.getSystemService(SmsManager::class.java).createForSubscriptionId(subscriptionId))

    @Test
    fun waitingScreenBindsTheDeviceBySmsFromTheChosenSim() {
        Backend.login(context)
        // the partner BlankActivity hands on for a token that names no bank
        val activity = waitingScreen("", 1, 2)
        // With two SIMs, continue opens a sheet to pick one. Picking the second card and
        // continuing must send from subscription 2 only.
        val sheet = ShadowDialog.getLatestDialog()
        assertTrue(sheet.isShowing)
        sheet.findViewById<CardView>(R.id.sim_2_card).performClick()
        sheet.findViewById<CardView>(R.id.continue_button).performClick()

        Backend.await { smsFrom(2).lastSentTextMessageParams != null }
        val sms = smsFrom(2).lastSentTextMessageParams
        // The newest server binding is the one this send created, and the SMS text must carry its
        // auth.
        val binding = Backend.server.bindings.last()
        assertEquals("CGFWT ${binding.auth}", sms.text)
        assertNull(smsFrom(1).lastSentTextMessageParams)

        // Reports the send as successful, then posts the text to the backend as the network would.
        // After that the screen opens the MPIN screen, the binding is SUCCESS and a binding id is
        // stored.
        sms.sentIntent.send(context, Activity.RESULT_OK, null)
        assertEquals(200, Backend.deliverSms(sms.text))
        Backend.await { shadowOf(activity).peekNextStartedActivityForResult() != null }
        assertEquals(DeviceBindingActivity::class.java.name, started(activity)!!.component!!.className)
        assertEquals("SUCCESS", binding.status)
        assertTrue(preferences["device_binding_id", ""].toString().isNotEmpty())
    }

    /** The SMS of the given binding (counted from 1 in this run), once the SIM has sent it. */
    private fun smsOf(binding: Int, sim: Int): ShadowSmsManager.TextSmsParams {
        // Waits until the server has at least that many bindings and the SIM's latest SMS carries
        // that binding's auth, so an earlier send's SMS is never taken for the new one. For
        // example, binding 3 is matched against bindings[2].
        Backend.await {
            Backend.server.bindings.size >= binding &&
                smsFrom(sim).lastSentTextMessageParams?.text == "CGFWT " + Backend.server.bindings[binding - 1].auth
        }
        return smsFrom(sim).lastSentTextMessageParams
    }

    @Test
    fun waitingScreenAsksForSmsAndFailsWithoutSimOrWithAFailedSend() {
        Backend.login(context)
        // phone state allowed earlier but SMS not: continue asks for SMS first
        shadowOf(context).grantPermissions(Manifest.permission.READ_PHONE_STATE)
        // Phone state is allowed but SMS is denied, so pressing continue must request SEND_SMS and
        // nothing else.
        shadowOf(context).denyPermissions(Manifest.permission.SEND_SMS)
        val asking = Robolectric.buildActivity(
            DeviceBindingWaitingActivity::class.java,
            Intent(context, DeviceBindingWaitingActivity::class.java).putExtra("partner", "axis")
        ).setup().get()
        asking.findViewById<View>(R.id.continue_button).performClick()
        assertEquals(Manifest.permission.SEND_SMS, shadowOf(asking).lastRequestedPermission.requestedPermissions.single())

        // With no active subscriptions, continue shows the no-SIM sheet instead of the SIM picker.
        waitingScreen("axis")
        val sheet = ShadowDialog.getLatestDialog()
        assertTrue(sheet.isShowing)
        assertTrue(sheet.findViewById<View>(R.id.noSimBottomSheetContainer) != null)

        // The 1-based number the next binding will have, counted from whatever earlier tests left
        // on the shared server.
        val first = Backend.server.bindings.size + 1
        val activity = waitingScreen("axis", 3, 4)
        val simSheet = ShadowDialog.getLatestDialog()
        // With subscriptions 3 and 4, the second card picks subscription 4, which is why the SMS
        // is read from SIM 4.
        simSheet.findViewById<CardView>(R.id.sim_2_card).performClick()
        simSheet.findViewById<CardView>(R.id.continue_button).performClick()
        // A generic send failure reported by the PendingIntent must mark this binding FAILURE on
        // the server.
        smsOf(first, 4).sentIntent.send(context, SmsManager.RESULT_ERROR_GENERIC_FAILURE, null)
        Backend.await { Backend.server.bindings[first - 1].status == "FAILURE" }

        // the retry finds no network: that fails too
        activity.findViewById<View>(R.id.continue_button).performClick()
        // Continue is pressed on the sheet object found earlier, with SIM 4 still chosen, and this
        // creates binding first + 1.
        simSheet.findViewById<CardView>(R.id.continue_button).performClick()
        // bindings[first] is the 0-based index of binding first + 1, so this wait checks the
        // retry's own entry.
        smsOf(first + 1, 4).sentIntent.send(context, SmsManager.RESULT_ERROR_NO_SERVICE, null)
        Backend.await { Backend.server.bindings[first].status == "FAILURE" }

        // the chosen SIM is gone before the next retry: the SMS can't be sent and the binding fails
        shadowOf(context.getSystemService(SubscriptionManager::class.java)).setActiveSubscriptionInfoList(
            listOf(SubscriptionInfoBuilder.newBuilder().setId(3).setSimSlotIndex(2).buildSubscriptionInfo())
        )
        // Only subscription 3 remains while SIM 4 is still chosen. Continue creates a third
        // binding, which must fail without the test reporting any send.
        activity.findViewById<View>(R.id.continue_button).performClick()
        // The size check comes first because that binding may not exist yet when the wait starts.
        Backend.await { Backend.server.bindings.size > first + 1 && Backend.server.bindings[first + 1].status == "FAILURE" }
    }

    @Test
    fun waitingScreenFailsAStalledBindingAndBindsOnRetry() {
        Backend.login(context)
        val first = Backend.server.bindings.size + 1
        // With a single SIM the test picks nothing, and the SMS still goes out from subscription
        // 3.
        val activity = waitingScreen("axis", 3)
        val loader = activity.findViewById<View>(R.id.gif_relative_layout)
        // the SMS never reaches the backend: after 30 s of polling the binding fails
        smsOf(first, 3).sentIntent.send(context, Activity.RESULT_OK, null)
        // Each await round moves the main looper 100 ms of simulated time, so a 30 s poll limit is
        // reached after about 300 rounds. That fits inside await's 15 s real-time limit, since
        // each round sleeps only 5 ms.
        Backend.await { Backend.server.bindings[first - 1].status == "FAILURE" && loader.visibility == View.GONE }

        // a retry that the backend turns down
        activity.findViewById<View>(R.id.continue_button).performClick()
        // The loader must show again as soon as continue is pressed for a retry.
        assertEquals(View.VISIBLE, loader.visibility)
        smsOf(first + 1, 3).sentIntent.send(context, Activity.RESULT_OK, null)
        // Setting the server entry to FAILURE plays the backend turning the binding down, and the
        // screen must then hide the loader.
        Backend.server.bindings[first].status = "FAILURE"
        Backend.await { loader.visibility == View.GONE }

        // the next retry polls afresh and binds
        activity.findViewById<View>(R.id.continue_button).performClick()
        // The third binding of this test is index first + 1 in server terms, and smsOf takes the
        // 1-based number first + 2.
        val sms = smsOf(first + 2, 3)
        sms.sentIntent.send(context, Activity.RESULT_OK, null)
        // Delivering this SMS must lead to the MPIN screen, so the earlier failures did not stop
        // the new poll.
        assertEquals(200, Backend.deliverSms(sms.text))
        Backend.await { shadowOf(activity).peekNextStartedActivityForResult() != null }
        assertEquals(DeviceBindingActivity::class.java.name, started(activity)!!.component!!.className)
    }

    private fun mpinScreen(pin: String): DeviceBindingActivity {
        val activity = Robolectric.buildActivity(DeviceBindingActivity::class.java).setup().get()
        // The PIN is padded with spaces to four characters, and each space trims to an empty
        // field. So "12" fills two fields and leaves two empty, and zip uses at most four
        // characters.
        listOf(R.id.pin_digit_1, R.id.pin_digit_2, R.id.pin_digit_3, R.id.pin_digit_4).zip(pin.padEnd(4).toList())
            .forEach { (id, digit) -> activity.findViewById<android.widget.EditText>(id).setText(digit.toString().trim()) }
        return activity
    }

    @Test
    fun mpinIsSetVerifiedAndForgotten() {
        val incomplete = mpinScreen("12")
        incomplete.findViewById<View>(R.id.continue_button).performClick()
        assertEquals("Enter all four digits of your MPIN", ShadowToast.getTextOfLatestToast())
        // An incomplete entry stores nothing.
        assertEquals("", preferences["mpin", ""])

        // With no MPIN stored, the first full entry becomes the MPIN and the screen finishes with
        // 200.
        val set = mpinScreen("4821")
        set.findViewById<View>(R.id.continue_button).performClick()
        assertEquals(200, shadowOf(set).resultCode)
        assertEquals("4821", preferences["mpin", ""])

        // Once an MPIN is stored, entries are checked against it; a wrong one shows a toast and
        // keeps the screen open.
        val wrong = mpinScreen("1111")
        wrong.findViewById<View>(R.id.continue_button).performClick()
        assertEquals("Incorrect MPIN", ShadowToast.getTextOfLatestToast())
        assertTrue(!wrong.isFinishing)

        val right = mpinScreen("4821")
        right.findViewById<View>(R.id.continue_button).performClick()
        assertEquals(200, shadowOf(right).resultCode)

        // Forgot PIN clears the stored MPIN and returns 205. BlankActivity answers that code by
        // routing again in the first test.
        right.findViewById<View>(R.id.forgot_pin_text).performClick()
        assertEquals(205, shadowOf(right).resultCode)
        assertEquals("", preferences["mpin", ""])
    }
}
