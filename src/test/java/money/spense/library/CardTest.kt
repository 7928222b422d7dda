/*
 * Drives the card-details and OTP screens under Robolectric. The card screen is built first and
 * must launch the OTP screen for a result, and that same intent is used to build the OTP screen.
 * Each test reads the code the card manager last sent, types it one digit per field, presses
 * continue and idles the main looper before asserting. A right code finishes the OTP screen with
 * RESULT_OK, and the test hands that result back to the card screen itself, since Robolectric does
 * not pass results between activities.
 */
package money.spense.library

import android.app.Activity
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import money.spense.library.ppi.CardDetailsActivity
import money.spense.library.ppi.OTPVerifyActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class CardTest {
    /**
     * The six OTP fields in typing order, so position i of a code goes into digits[i].
     */
    private val digits = listOf(R.id.otpDigit1, R.id.otpDigit2, R.id.otpDigit3, R.id.otpDigit4, R.id.otpDigit5, R.id.otpDigit6)

    /**
     * The launch is only peeked, so it stays queued; theRightCodeShowsTheCard later takes the same
     * request with nextStartedActivityForResult to send the result back.
     */
    private fun start(): Pair<CardDetailsActivity, OTPVerifyActivity> {
        val card = Robolectric.buildActivity(CardDetailsActivity::class.java).setup().get()
        val otpIntent = shadowOf(card).peekNextStartedActivityForResult().intent
        assertEquals(OTPVerifyActivity::class.java.name, otpIntent.component!!.className)
        return card to Robolectric.buildActivity(OTPVerifyActivity::class.java, otpIntent).setup().get()
    }

    /**
     * Writes one character per field from the first field on. A five-digit code leaves the sixth
     * field as it was, and a code longer than six would index past the list.
     */
    private fun type(screen: OTPVerifyActivity, code: String) {
        code.forEachIndexed { i, digit -> screen.findViewById<EditText>(digits[i]).setText(digit.toString()) }
    }

    /**
     * Idling after the click runs posted work, so toasts and finishing are visible to the next
     * assertion.
     */
    private fun submit(screen: OTPVerifyActivity) {
        screen.findViewById<View>(R.id.otp_continue_button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun theRightCodeShowsTheCard() {
        val (card, screen) = start()
        val code = CardDetailsActivity.cardManager.lastOtpSent
        // Each digit typed must move focus to the next field. The sixth field has no next field,
        // so it is typed after the loop.
        for (i in 0 until 5) {
            screen.findViewById<EditText>(digits[i]).setText(code[i].toString())
            assertTrue(screen.findViewById<EditText>(digits[i + 1]).isFocused)
        }
        screen.findViewById<EditText>(digits[5]).setText(code[5].toString())
        submit(screen)
        assertTrue(screen.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)

        // Feeding the OTP screen's result code and data back to the card screen completes the
        // round trip that Robolectric leaves to the test.
        val request = shadowOf(card).nextStartedActivityForResult
        shadowOf(card).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(screen).resultIntent)
        // Only the shown length of 19 and the hidden loader are checked, not the digits
        // themselves.
        assertEquals(19, card.findViewById<TextView>(R.id.card_number).text.length)
        assertEquals(View.GONE, card.findViewById<View>(R.id.card_details_loading_layout).visibility)
    }

    @Test
    fun wrongResentAndIncompleteCodes() {
        val (_, screen) = start()
        val first = CardDetailsActivity.cardManager.lastOtpSent
        // Picks a code that surely differs from the one sent: 111111 when the sent code happens to
        // be 000000, otherwise 000000.
        type(screen, if (first == "000000") "111111" else "000000")
        submit(screen)
        assertEquals("Invalid OTP", ShadowToast.getTextOfLatestToast())
        assertFalse(screen.isFinishing)

        // A resend must issue a new code, after which the first code is stale and is rejected like
        // any wrong one.
        screen.findViewById<View>(R.id.resendCode).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("OTP Resent", ShadowToast.getTextOfLatestToast())
        assertNotEquals(first, CardDetailsActivity.cardManager.lastOtpSent)
        type(screen, first)
        submit(screen)
        assertEquals("Invalid OTP", ShadowToast.getTextOfLatestToast())

        // The toast record and all six fields are cleared first, so a null latest toast proves
        // that a five-digit entry is refused silently and the screen stays open.
        ShadowToast.reset()
        digits.forEach { screen.findViewById<EditText>(it).setText("") }
        type(screen, "12345")
        submit(screen)
        assertNull(ShadowToast.getLatestToast())
        assertFalse(screen.isFinishing)
    }

    @Test
    fun deleteOnAnEmptyFieldMovesBack() {
        val (_, screen) = start()
        // Focus starts on the empty third field, and a delete key there must move focus back to
        // the second field.
        val third = screen.findViewById<EditText>(R.id.otpDigit3)
        third.requestFocus()
        third.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL))
        assertTrue(screen.findViewById<EditText>(R.id.otpDigit2).isFocused)
    }
}
