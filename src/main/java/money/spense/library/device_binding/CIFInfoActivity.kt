/*
 * Collects a customer ID, a PAN and a date of birth, checks them with the banking customer-check
 * service, and on success opens the device-binding waiting screen. Continue validates the fields
 * first. matchCustomerDetails then shows a loader, posts the details and acts on the reply's
 * "type". Whatever result the waiting screen returns is passed unchanged to this activity's
 * caller, and this activity finishes. Back finishes with 307.
 */
package money.spense.library.device_binding

import android.app.DatePickerDialog
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import money.spense.library.databinding.ActivityCifinfoBinding
import money.spense.library.helper.APICall
import money.spense.library.helper.LibraryHelper
import money.spense.library.helper.ServiceNames
import org.json.JSONObject

class CIFInfoActivity : AppCompatActivity() {
    private lateinit var bank: String
    private lateinit var partner: String
    private lateinit var binding: ActivityCifinfoBinding

    private val onBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            setResult(307)
            finish()
        }
    }

    /**
     * Passes the child's result code through unchanged and finishes, so the chain of screens
     * unwinds back to its caller.
     */
    private val deviceBindingLauncher =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult ->
            setResult(result.resultCode)
            finish()
        }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCifinfoBinding.inflate(layoutInflater)
        setContentView(binding.root)

        onBackPressedDispatcher.addCallback(onBackPressedCallback)

        // bank is only used as the URL parameter of the customer check. partner is only forwarded
        // to the waiting screen.
        bank = intent.getStringExtra("bank").toString()
        partner = intent.getStringExtra("partner").toString()

        // The date field is filled by the picker dialog, which writes it in the format the service
        // payload uses.
        binding.dateInputEditText.setOnClickListener { showDatePickerDialog() }

        binding.continueButton.setOnClickListener {
            // Checks run in the order CIF, PAN, date, and only the first empty field is reported.
            // isEmpty lets whitespace through, so a single space counts as filled.
            if (binding.cifInputEditText.text == null || binding.cifInputEditText.text!!.isEmpty()) {
                LibraryHelper.showMessage(this@CIFInfoActivity, "CIF cannot be empty")
                return@setOnClickListener
            } else if (binding.panInputEditText.text == null || binding.panInputEditText.text!!.isEmpty()) {
                LibraryHelper.showMessage(this@CIFInfoActivity, "PAN cannot be empty")
                return@setOnClickListener
            } else if (binding.dateInputEditText.text == null || binding.dateInputEditText.text!!.isEmpty()) {
                LibraryHelper.showMessage(this@CIFInfoActivity, "Date of Birth cannot be empty")
                return@setOnClickListener
            }

            matchCustomerDetails()
        }
    }

    private fun matchCustomerDetails() {
        // The loader stays visible until the reply callback hides it.
        binding.loader.gifRelativeLayout.visibility = View.VISIBLE

        val payload = JSONObject()
        // uppercase() is locale-independent. For example, "abcde1234f" is sent as "ABCDE1234F".
        // The date is sent as typed, without any change.
        payload.put("customer_id", binding.cifInputEditText.text.toString().uppercase())
        payload.put("pan", binding.panInputEditText.text.toString().uppercase())
        payload.put("dob", binding.dateInputEditText.text.toString())

        val params = JSONObject()
        params.put("bank", bank)

        APICall.callAPI(
            this@CIFInfoActivity,
            "POST",
            LibraryHelper.createUrlWithParams(ServiceNames.BANKING_CUSTOMER_CHECK, params),
            payload,
        ) { json ->
            println(LibraryHelper.createUrlWithParams(ServiceNames.BANKING_CUSTOMER_CHECK, params))
            println(json)
            // The loader is hidden before the reply is inspected, so it is cleared on every
            // outcome, including exceptions.
            binding.loader.gifRelativeLayout.visibility = View.GONE
            try {
                // A reply with no "type" shows a generic error. "danger" shows the server's
                // message, and "success" moves on. Any other type does nothing, and the user stays
                // on the form.
                if (json.has("type")) {
                    if (json.get("type") == "danger") {
                        LibraryHelper.showMessage(this@CIFInfoActivity, json.get("message").toString())
                    } else if (json.get("type") == "success") {
                        val intent = Intent(this, DeviceBindingWaitingActivity::class.java)
                        intent.putExtra("partner", partner)
                        deviceBindingLauncher.launch(intent)
                    }
                } else {
                    LibraryHelper.showError(this@CIFInfoActivity)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                LibraryHelper.showError(this@CIFInfoActivity)
            }
        }
    }

    private fun showDatePickerDialog() {
        // The dialog opens on today's date.
        val calendar = Calendar.getInstance()
        val year = calendar.get(Calendar.YEAR)
        val month = calendar.get(Calendar.MONTH)
        val day = calendar.get(Calendar.DAY_OF_MONTH)

        val datePickerDialog = DatePickerDialog(
            this,
            { _, selectedYear, selectedMonth, selectedDay ->
                val selectedDate = Calendar.getInstance()
                // The picker's month is zero-based like Calendar's, so no adjustment is needed.
                // Picking 5 March 1990 passes month 2 and formats as 1990-03-05.
                selectedDate.set(selectedYear, selectedMonth, selectedDay)

                // Locale.US keeps the digits ASCII whatever the device language is.
                val dateFormatter = SimpleDateFormat("yyyy-MM-dd", Locale.US)
                val formattedDate = dateFormatter.format(selectedDate.time)
                // The text is replaced with a new Editable rather than appended to, so picking
                // again overwrites the earlier date.
                binding.dateInputEditText.text =
                    Editable.Factory.getInstance().newEditable(formattedDate)
            },
            year,
            month,
            day
        )

        datePickerDialog.show()
    }
}
