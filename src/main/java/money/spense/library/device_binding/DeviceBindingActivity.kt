/*
 * The MPIN screen. With no "mpin" stored, the four digits entered become the MPIN; with one
 * stored, they must match it. Either way continue finishes 200. Forgot MPIN removes the stored
 * one and finishes 205, so BlankActivity routes again; back finishes 307 like the other screens.
 */
package money.spense.library.device_binding

import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import money.spense.library.databinding.ActivityDeviceBindingBinding
import money.spense.library.fragment.GenericKeyEvent
import money.spense.library.helper.LibraryHelper
import money.spense.library.helper.global.LibraryConstants
import money.spense.library.helper.global.SharedPreferenceManager
import money.spense.library.ppi.OtpGenericTextWatcher

/**
 * The back callback is enabled from the start, so system back always ends this screen with 307 and
 * leaves any stored MPIN as it was.
 */
class DeviceBindingActivity : AppCompatActivity() {
    private lateinit var binding: ActivityDeviceBindingBinding
    private lateinit var sharedPreferenceManager: SharedPreferenceManager

    private val onBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            setResult(307)
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDeviceBindingBinding.inflate(layoutInflater)
        setContentView(binding.root)

        onBackPressedDispatcher.addCallback(onBackPressedCallback)
        sharedPreferenceManager = SharedPreferenceManager(this)
        binding.continueButtonLabel.setBackgroundColor(LibraryConstants.secondaryColor)

        val pinDigits = listOf(binding.pinDigit1, binding.pinDigit2, binding.pinDigit3, binding.pinDigit4)
        // Links neighbouring fields in pairs. For four fields i runs from 1 to 3: field i-1 gets
        // an OtpGenericTextWatcher paired with field i, and field i gets a GenericKeyEvent that
        // moves focus back to i-1 on DEL when it is empty.
        for (i in 1 until pinDigits.size) {
            pinDigits[i - 1].addTextChangedListener(OtpGenericTextWatcher(pinDigits[i - 1], pinDigits[i]))
            pinDigits[i].setOnKeyListener(GenericKeyEvent(pinDigits[i], pinDigits[i - 1]))
        }

        // Read once here, with "" when the key is missing; an empty value is what marks first-time
        // setup below.
        val storedPin = sharedPreferenceManager["mpin", ""].toString()

        binding.continueButton.setOnClickListener {
            val pin = pinDigits.joinToString("") { it.text.toString() }
            // Example: the digits "7", "", "7" and "7" join to "777", of length 3, so the user is
            // asked again and nothing is saved.
            if (pin.length != pinDigits.size) {
                LibraryHelper.showMessage(this, "Enter all four digits of your MPIN")
            } else if (storedPin == "") {
                sharedPreferenceManager.addDetailToSharedPreferences("mpin", pin)
                setResult(200)
                finish()
            } else if (pin == storedPin) {
                setResult(200)
                finish()
            } else {
                LibraryHelper.showMessage(this, "Incorrect MPIN")
            }
        }

        binding.forgotPinText.setOnClickListener {
            // Clearing "mpin" makes the next visit to this screen treat the digits entered as a
            // new MPIN.
            sharedPreferenceManager.removeSpecificValueFromSharedPreferences("mpin")
            setResult(205)
            finish()
        }
    }
}
