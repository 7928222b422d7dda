/*
 * Collects a six-digit one-time code across six single-character fields and submits it through the
 * card manager held by CardDetailsActivity. The activity passes itself as the CardManagerObserver,
 * so every outcome arrives in onReceive. The resend link and the continue button both call that
 * same manager, so the shared resending flag tells onReceive which request a success code answers.
 * A validated code finishes the activity with RESULT_OK for the caller, while other codes only
 * show a message and leave the screen open.
 */
package money.spense.library.ppi

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.cardview.widget.CardView

import com.google.android.material.textfield.TextInputEditText
import com.pinelabs.pineperks.designpattern.mvvm.CardManagerObserver
import com.pinelabs.pineperks.model.PLCardResponse

import money.spense.library.R
import money.spense.library.fragment.GenericKeyEvent
import money.spense.library.helper.LibraryHelper

class OTPVerifyActivity : AppCompatActivity(), CardManagerObserver {
    private lateinit var otpContinueButton: CardView
    private var otpLayout: LinearLayoutCompat? = null
    private lateinit var back: ImageView
    private lateinit var otpDigit1: TextInputEditText
    private lateinit var otpDigit2: TextInputEditText
    private lateinit var otpDigit3: TextInputEditText
    private lateinit var otpDigit4: TextInputEditText
    private lateinit var otpDigit5: TextInputEditText
    private lateinit var otpDigit6: TextInputEditText
    private lateinit var resendCode: TextView
    /**
     * Set by the resend link so that the resend's success response is not taken as a validated
     * code; only a response with code 0 clears it again.
     */
    private var resending = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_otp_verify)
        back = findViewById(R.id.back)
        otpDigit1 = findViewById(R.id.otpDigit1)
        otpDigit2 = findViewById(R.id.otpDigit2)
        otpDigit3 = findViewById(R.id.otpDigit3)
        otpDigit4 = findViewById(R.id.otpDigit4)
        otpDigit5 = findViewById(R.id.otpDigit5)
        otpDigit6 = findViewById(R.id.otpDigit6)
        otpContinueButton = findViewById(R.id.otp_continue_button)
        resendCode = findViewById(R.id.resendCode)
        // Wiring runs only after all six fields are bound, because each listener holds references
        // to its neighbouring fields.
        configureInputInteractions()

        back.setOnClickListener {
            finish()
        }

        resendCode.setOnClickListener {
            resending = true
            // The message appears at tap time, before the manager has answered the resend.
            LibraryHelper.showMessage(this, "OTP Resent")
            CardDetailsActivity.cardManager.resendOTP(this)
        }
        otpContinueButton.setOnClickListener {
            // Submission happens only when all six fields are non-null and non-empty; otherwise
            // the tap does nothing and shows no message.
            if (otpDigit1.text != null && otpDigit2.text != null && otpDigit3.text != null
                && otpDigit4.text != null && otpDigit5.text != null && otpDigit6.text != null
            ) {
                if (otpDigit1.text!!.isNotEmpty() && otpDigit2.text!!.isNotEmpty() && otpDigit3.text!!.isNotEmpty()
                    && otpDigit4.text!!.isNotEmpty() && otpDigit5.text!!.isNotEmpty()
                    && otpDigit6.text!!.isNotEmpty()
                ) {
                    // Joins the six texts in field order, so fields holding 1,2,3,4,5,6 give
                    // "123456"; the leading empty string makes + build a String from the
                    // Editables.
                    val otp =
                        "" + otpDigit1.text + otpDigit2.text + otpDigit3.text + otpDigit4.text + otpDigit5.text + otpDigit6.text
                    CardDetailsActivity.cardManager.validateViewCardOTP(this, otp)
                    try {
                        val inputMethodManager =
                            getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                        // Falls back to a new View when nothing has focus, so the call always has
                        // a view to take a token from.
                        val view = currentFocus ?: View(this)
                        inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    override fun onReceive(response: PLCardResponse?) {
        // A response object is assumed to be delivered; a null one throws here.
        val responseMessage = response!!.getResponseMessage()
        println(responseMessage)
        val responseCode = response.getResponseCode()
        println(responseCode)
        // Code 0 closes the screen only for a validation, and for a resend it just resets the
        // flag. Code 10 reports a wrong code, 2002 is ignored silently, and anything else shows a
        // generic error; in all of those the screen stays open.
        when (response.getResponseCode()) {
            0 -> {
                if (!resending) {
                    setResult(RESULT_OK, Intent())
                    finish()
                } else {
                    resending = false
                }
            }

            10 -> LibraryHelper.showMessage(this, "Invalid OTP")
            2002 -> {}
            else -> LibraryHelper.showMessage(this, "Something went wrong")
        }
    }

    /**
     * Chains the fields both ways: each text watcher points at the next field and each key
     * listener at the previous one, with null at the ends since field 6 has no next and field 1 no
     * previous.
     */
    private fun configureInputInteractions() {
        otpDigit1.addTextChangedListener(OtpGenericTextWatcher(otpDigit1, otpDigit2))
        otpDigit2.addTextChangedListener(OtpGenericTextWatcher(otpDigit2, otpDigit3))
        otpDigit3.addTextChangedListener(OtpGenericTextWatcher(otpDigit3, otpDigit4))
        otpDigit4.addTextChangedListener(OtpGenericTextWatcher(otpDigit4, otpDigit5))
        otpDigit5.addTextChangedListener(OtpGenericTextWatcher(otpDigit5, otpDigit6))
        otpDigit6.addTextChangedListener(OtpGenericTextWatcher(otpDigit6, null))
        // on pressing del key in the Otp digit
        otpDigit1.setOnKeyListener(GenericKeyEvent(otpDigit1, null))
        otpDigit2.setOnKeyListener(GenericKeyEvent(otpDigit2, otpDigit1))
        otpDigit3.setOnKeyListener(GenericKeyEvent(otpDigit3, otpDigit2))
        otpDigit4.setOnKeyListener(GenericKeyEvent(otpDigit4, otpDigit3))
        otpDigit5.setOnKeyListener(GenericKeyEvent(otpDigit5, otpDigit4))
        otpDigit6.setOnKeyListener(GenericKeyEvent(otpDigit6, otpDigit5))
    }
}
