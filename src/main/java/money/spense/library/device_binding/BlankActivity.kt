/*
 * A blank routing screen that decides which device-binding screen to open and passes that screen's
 * result back to its own caller. After reading the bank and partner extras, redirectDeviceBinding
 * makes the choice. A stored non-empty mpin leads to DeviceBindingActivity. An empty bank leads to
 * DeviceBindingWaitingActivity. Otherwise a banking-products query leads to CIFInfoActivity, but
 * only when at least one product exists. Every child goes through one launcher. A child result of
 * 205 runs the routing again, and any other code becomes this activity's result before it
 * finishes.
 */
package money.spense.library.device_binding

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import money.spense.library.R
import money.spense.library.helper.APICall
import money.spense.library.helper.LibraryHelper
import money.spense.library.helper.ServiceNames
import money.spense.library.helper.global.SharedPreferenceManager
import org.json.JSONObject

class BlankActivity : AppCompatActivity() {
    private lateinit var bank: String
    private lateinit var partner: String
    private lateinit var sharedPreferenceManager: SharedPreferenceManager

    /**
     * Enabled from the start, so back never just closes the screen; it always finishes with result
     * 307.
     */
    private val onBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            setResult(307)
            finish()
        }
    }

    /**
     * Registered as a field initializer, because the Activity Result API requires registration
     * before the activity reaches STARTED.
     */
    private val deviceBindingLauncher =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult ->
            println(result.data)
            if (result.resultCode == 205) {
                // Routing runs again from the top, so the mpin is read afresh and may now lead to
                // DeviceBindingActivity.
                redirectDeviceBinding()
            } else {
                setResult(result.resultCode)
                finish()
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_blank)

        sharedPreferenceManager = SharedPreferenceManager(this)

        bank = intent.getStringExtra("bank").orEmpty()
        partner = intent.getStringExtra("partner").orEmpty()

        onBackPressedDispatcher.addCallback(onBackPressedCallback)

        redirectDeviceBinding()
    }

    private fun redirectDeviceBinding() {
        // The mpin is read at each routing pass rather than cached, so values stored by child
        // screens take effect.
        if (sharedPreferenceManager.get("mpin", "") != "") {
            val intent = Intent(this, DeviceBindingActivity::class.java)
            deviceBindingLauncher.launch(intent)
        } else {
            println("bank ${bank}")
            if (bank == "") {
                val intent = Intent(this, DeviceBindingWaitingActivity::class.java)
                intent.putExtra("partner", partner)
                deviceBindingLauncher.launch(intent)
            } else {
                // The callback runs when the reply arrives. Until then the screen just shows its
                // blank layout.
                checkProducts(this, bank) { json ->
                    try {
                        // getInt throws if "count" is missing or not numeric. The catch treats
                        // that the same as having no products and finishes with 200.
                        if (json.getInt("count") >= 1) {
                            val intent = Intent(this, CIFInfoActivity::class.java)
                            intent.putExtra("partner", partner)
                            intent.putExtra("bank", bank)
                            deviceBindingLauncher.launch(intent)
                        } else {
                            setResult(200)
                            finish()
                        }
                    } catch (e: Exception) {
                        setResult(200)
                        finish()
                    }
                }
            }
        }
    }

    /**
     * Sends a GET with an empty body to the products service, with the bank passed as a URL
     * parameter. The parsed reply goes straight to the caller's callback.
     */
    private fun checkProducts(context: Context, bank: String, callback: APICall.Callback) {
        val params = JSONObject()
        params.put("bank", bank)

        APICall.callAPI(
            context,
            "GET",
            LibraryHelper.createUrlWithParams(ServiceNames.BANKING_PRODUCTS, params),
            JSONObject(),
            callback
        )
    }
}
