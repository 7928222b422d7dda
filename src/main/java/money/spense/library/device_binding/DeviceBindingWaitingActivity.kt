/*
 * Binds this device by sending an SMS from one of the phone's SIMs and then waiting for the server
 * to confirm it. Tapping continue asks for READ_PHONE_STATE and then SEND_SMS, and loadSIMInfo
 * picks a path by how many active SIMs it finds. initiateDeviceBinding POSTs a fresh binding id
 * and receives a device id and auth code, which sendSms puts in a text message. The sent and
 * delivered broadcasts reach the two receivers, and a successful send starts status polling, which
 * on success opens DeviceBindingActivity and passes its result back to the caller. Every failure
 * path calls failDeviceBinding, and the steps share the deviceId, deviceAuthCode, deviceBindingId,
 * selectedSim and status fields.
 */
package money.spense.library.device_binding

import android.app.Activity
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.telephony.SmsManager
import android.telephony.SubscriptionInfo
import android.telephony.SubscriptionManager
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.google.android.material.bottomsheet.BottomSheetDialog
import java.util.UUID
import kotlin.coroutines.resume
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull
import money.spense.library.R
import money.spense.library.databinding.ActivityDeviceBindingWaitingBinding
import money.spense.library.helper.APICall
import money.spense.library.helper.LibraryHelper
import money.spense.library.helper.ServiceNames
import money.spense.library.helper.global.SharedPreferenceManager
import money.spense.library.helper.global.LibraryConstants
import org.json.JSONObject

class DeviceBindingWaitingActivity : AppCompatActivity() {

    /**
     * Filled from the POST response in initiateDeviceBinding and appended to the SMS body.
     */
    private var deviceAuthCode: String = ""
    private lateinit var partner: String
    /**
     * Stays 0 until the POST response supplies device_id; failDeviceBinding sends whatever value
     * it holds.
     */
    private var deviceId = 0
    /**
     * Index into subscriptionInfoList and only ever 0 or 1, set by the radio cards. With a single
     * SIM it keeps its default of 0, so sendSms uses that SIM.
     */
    private var selectedSim = 0
    /**
     * Last status reported by the server; polling stops once it is SUCCESS or FAILURE.
     */
    private var status: String = "PENDING"
    private lateinit var binding: ActivityDeviceBindingWaitingBinding
    /**
     * A new UUID for each POST. It is saved to shared preferences only after the server reports
     * SUCCESS.
     */
    private lateinit var deviceBindingId: String

    /**
     * The 15-second send timer. Either receiver cancels it, so it fires only if no broadcast
     * arrives in time.
     */
    private var smsTimeoutJob: Job? = null
    private lateinit var noSimBottomSheetDialog: BottomSheetDialog
    private lateinit var simSelectionBottomSheetDialog: BottomSheetDialog
    private lateinit var sim1Card: CardView
    private lateinit var sim2Card: CardView
    private lateinit var sim1Radio: ImageView
    private lateinit var sim2Radio: ImageView
    private lateinit var sim1Text: TextView
    private lateinit var sim2Text: TextView
    private lateinit var subscriptionInfoList: List<SubscriptionInfo>

    private lateinit var sharedPreferenceManager: SharedPreferenceManager

    private val onBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            // Back press ends the flow with result code 307 and no data.
            setResult(307)
            finish()
        }
    }

    private val deviceBindingLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
            if (result.resultCode == 200) {
                setResult(200, result.data)
                finish()
            } else {
                LibraryHelper.showError(this)
                setResult(result.resultCode)
                finish()
            }
        }

    private val sentReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // resultCode is the code the SMS framework set on the sent PendingIntent broadcast.
            println(resultCode)
            // The timeout is cancelled before the code is checked: a sent SMS starts polling, and
            // every error code (generic failure, no service, radio off, null PDU, ...) fails.
            smsTimeoutJob?.cancel()
            when (resultCode) {
                Activity.RESULT_OK -> callGetDeviceBindingStatusInLoop()
                else -> failDeviceBinding()
            }
        }
    }

    /**
     * Runs as a lifecycleScope coroutine, so leaving the activity cancels polling.
     */
    private fun callGetDeviceBindingStatusInLoop() {
        // A new attempt polls afresh, whatever an earlier attempt ended with
        status = "PENDING"
        lifecycleScope.launch {
            // Each pass does one status request and then waits 2 s, so reaching SUCCESS on the
            // third request takes about 4 s of delay plus request time. If the 30 s run out,
            // result is null and the binding fails as for FAILURE.
            val result = withTimeoutOrNull(30000L) { // 30 seconds timeout
                // Poll the binding status until the server reports a final state
                while (status != "SUCCESS" && status != "FAILURE") {
                    // Turns the callback-based getDeviceBindingStatus into a suspending call, so
                    // the loop waits for each response before the next check.
                    val response = suspendCancellableCoroutine<JSONObject?> { continuation ->
                        getDeviceBindingStatus { continuation.resume(it) }
                    }
                    // A null response or one without the key leaves status unchanged, so the loop
                    // simply polls again.
                    if (response != null && response.has("device_binding_status")) {
                        status = response.get("device_binding_status").toString()
                    }
                    if (status != "SUCCESS" && status != "FAILURE") {
                        delay(2000L)
                    }
                }
                status == "SUCCESS"
            }

            if (result != true) {
                failDeviceBinding()
            } else if (result == true) {
                sharedPreferenceManager.addDetailToSharedPreferences("device_binding_id", deviceBindingId)
                navigateToSetMPIN()
            }
        }
    }

    /**
     * Control comes back through deviceBindingLauncher, which ends this activity with the child's
     * result.
     */
    private fun navigateToSetMPIN() {
        val intent = Intent(this, DeviceBindingActivity::class.java)
        deviceBindingLauncher.launch(intent)
    }

    private val deliveredReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            println(resultCode)
            // A delivery report also cancels the send timer. Only RESULT_CANCELED leads to failing
            // the binding.
            smsTimeoutJob?.cancel()
            when (resultCode) {
                Activity.RESULT_OK -> println("SMS Delivered")
                Activity.RESULT_CANCELED -> failDeviceBinding()
            }
        }
    }

    companion object {
        /**
         * These action strings name both the PendingIntents in sendSms and the IntentFilters in
         * onResume, so the two must match.
         */
        private const val SENT = "SMS_SENT"
        private const val DELIVERED = "SMS_DELIVERED"
    }

    /**
     * Sends a GET request with partner as a query parameter and hands the response to callback;
     * used by the polling loop.
     */
    internal fun getDeviceBindingStatus(callback: APICall.Callback) {
        val params = JSONObject()
        params.put("partner", this.partner)
        APICall.callAPI(
            this,
            "GET",
            LibraryHelper.createUrlWithParams(ServiceNames.DEVICE_BINDING_STATUS, params),
            JSONObject(),
            callback
        )
    }

    /**
     * PUTs the current deviceId to the bind endpoint, with partner as a query parameter.
     */
    private fun failDeviceBinding() {

        val params = JSONObject()
        params.put("partner", this.partner)

        val parameterObject = JSONObject()
        parameterObject.put("device_id", this.deviceId)

        APICall.callAPI(
            this,
            "PUT",
            LibraryHelper.createUrlWithParams(ServiceNames.DEVICE_BIND, params),
            parameterObject
        ) {
            // The loader is hidden only when the server answers FAILURE; any other answer leaves
            // it showing.
            if (it.length() > 0 && it.has("device_binding_status") && it.get("device_binding_status") == "FAILURE") {
                binding.gifRelativeLayout.visibility = View.GONE
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // RECEIVER_NOT_EXPORTED exists from API 33, so older versions use the overload without
        // flags.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(sentReceiver, IntentFilter(SENT), RECEIVER_NOT_EXPORTED)
            registerReceiver(deliveredReceiver, IntentFilter(DELIVERED), RECEIVER_NOT_EXPORTED)
        } else {
            registerReceiver(sentReceiver, IntentFilter(SENT))
            registerReceiver(deliveredReceiver, IntentFilter(DELIVERED))
        }
    }

    /**
     * The receivers are registered only while the activity is resumed, so a sent or delivered
     * broadcast that arrives while paused is not seen.
     */
    override fun onPause() {
        super.onPause()
        unregisterReceiver(sentReceiver)
        unregisterReceiver(deliveredReceiver)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDeviceBindingWaitingBinding.inflate(layoutInflater)
        setContentView(binding.root)

        onBackPressedDispatcher.addCallback(onBackPressedCallback)

        // A missing extra becomes the string "null", because toString on a null String? returns
        // that text.
        this.partner = intent.getStringExtra("partner").toString()

        sharedPreferenceManager = SharedPreferenceManager(this)

        // Must come before any click, because loadSIMInfo and the selection sheet use the dialogs
        // and the SIM views built there.
        initializeBottomSheetDialogs()
        binding.continueButtonLabel.setBackgroundColor(LibraryConstants.secondaryColor)

        binding.continueButton.setOnClickListener {
            requestReadPhoneStatePermission()
        }
    }

    /**
     * Builds both bottom sheets once. Each `!!` lookup throws if the inflated layout lacks that
     * id.
     */
    private fun initializeBottomSheetDialogs() {
        noSimBottomSheetDialog = BottomSheetDialog(this, R.style.SpenseBottomSheetDialog)
        val noSimBottomSheetLayout =
            findViewById<LinearLayout>(R.id.noSimBottomSheetContainer)
        noSimBottomSheetDialog.setContentView(
            LayoutInflater.from(applicationContext)
                .inflate(R.layout.no_sim_layout, noSimBottomSheetLayout)
        )

        noSimBottomSheetDialog.findViewById<TextView>(R.id.continue_button_label)!!
            .setBackgroundColor(LibraryConstants.secondaryColor)

        val noSimBackButton = noSimBottomSheetDialog.findViewById<CardView>(R.id.back_button)!!
        noSimBackButton.setOnClickListener {
            noSimBottomSheetDialog.dismiss()
            finish()
        }
        // Not cancelable, so with no SIM the only way out is the back button, which also finishes
        // the activity.
        noSimBottomSheetDialog.setCancelable(false)

        simSelectionBottomSheetDialog = BottomSheetDialog(this, R.style.SpenseBottomSheetDialog)
        val simSelectionBottomSheetLayout =
            findViewById<LinearLayout>(R.id.simSelectionBottomSheetContainer)
        simSelectionBottomSheetDialog.setContentView(
            LayoutInflater.from(applicationContext)
                .inflate(R.layout.sim_selection_bottom_sheet, simSelectionBottomSheetLayout)
        )

        sim1Card = simSelectionBottomSheetDialog.findViewById(R.id.sim_1_card)!!
        sim2Card = simSelectionBottomSheetDialog.findViewById(R.id.sim_2_card)!!
        sim1Radio = simSelectionBottomSheetDialog.findViewById(R.id.sim_1_radio)!!
        sim2Radio = simSelectionBottomSheetDialog.findViewById(R.id.sim_2_radio)!!
        sim1Text = simSelectionBottomSheetDialog.findViewById(R.id.sim_1_text)!!
        sim2Text = simSelectionBottomSheetDialog.findViewById(R.id.sim_2_text)!!
        setupRadioToggle()

        simSelectionBottomSheetDialog.findViewById<TextView>(R.id.continue_button_label)!!
            .setBackgroundColor(LibraryConstants.secondaryColor)
        simSelectionBottomSheetDialog.findViewById<CardView>(R.id.continue_button)!!
            .setOnClickListener {
                // Shows the loader and starts binding with whatever selectedSim holds, which is 0
                // if no card was tapped.
                simSelectionBottomSheetDialog.dismiss()
                binding.gifRelativeLayout.visibility = View.VISIBLE
                initiateDeviceBinding()
            }
    }

    /**
     * Each card checks its own radio image, clears the other's and records its index in
     * selectedSim.
     */
    private fun setupRadioToggle() {
        sim1Card.setOnClickListener {
            sim1Radio.setImageResource(R.drawable.radio_checked)
            sim2Radio.setImageResource(R.drawable.radio_unchecked)
            selectedSim = 0
        }
        sim2Card.setOnClickListener {
            sim2Radio.setImageResource(R.drawable.radio_checked)
            sim1Radio.setImageResource(R.drawable.radio_unchecked)
            selectedSim = 1
        }
    }

    /**
     * Entry point from the continue button. With READ_PHONE_STATE already granted it goes on to
     * the SEND_SMS check.
     */
    private fun requestReadPhoneStatePermission() {
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            requestSmsPermission()
        } else if (!ActivityCompat.shouldShowRequestPermissionRationale(
                this,
                android.Manifest.permission.READ_PHONE_STATE
            )
        ) {
            readPhoneStateRequestPermissionLauncher.launch(
                arrayOf(android.Manifest.permission.READ_PHONE_STATE)
            )
        } else {
            // When a rationale should be shown, the user only gets a message and no permission
            // dialog opens.
            LibraryHelper.showMessage(
                this,
                "Allow permission to read phone state to move ahead"
            )
        }
    }

    /**
     * Only a grant of READ_PHONE_STATE moves on to the SMS permission. A denial ends the chain
     * silently.
     */
    private val readPhoneStateRequestPermissionLauncher: ActivityResultLauncher<Array<String>> =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { permissions ->
            if (permissions.containsKey(android.Manifest.permission.READ_PHONE_STATE)
                && permissions[android.Manifest.permission.READ_PHONE_STATE] == true
            ) {
                requestSmsPermission()
            }
        }

    /**
     * When a rationale is due for SEND_SMS, nothing happens and the flow stops here.
     */
    private fun requestSmsPermission() {
        if (ContextCompat.checkSelfPermission(
                this,
                android.Manifest.permission.SEND_SMS
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            loadSIMInfo()
        } else if (!ActivityCompat.shouldShowRequestPermissionRationale(
                this,
                android.Manifest.permission.SEND_SMS
            )
        ) {
            smsRequestPermissionLauncher.launch(
                arrayOf(android.Manifest.permission.SEND_SMS)
            )
        }
    }

    private val smsRequestPermissionLauncher: ActivityResultLauncher<Array<String>> =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { permissions ->
            if (permissions.containsKey(android.Manifest.permission.SEND_SMS)
                && permissions[android.Manifest.permission.SEND_SMS] == true
            ) {
                loadSIMInfo()
            }
        }

    private fun loadSIMInfo() {
        val subscriptionManager: SubscriptionManager =
            getSystemService(TELEPHONY_SUBSCRIPTION_SERVICE) as SubscriptionManager
        // activeSubscriptionInfoList needs READ_PHONE_STATE, so without it the method returns and
        // shows nothing.
        if (ActivityCompat.checkSelfPermission(
                this,
                android.Manifest.permission.READ_PHONE_STATE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            return
        }

        // The platform may return null instead of an empty list when no SIM is active
        subscriptionInfoList = subscriptionManager.activeSubscriptionInfoList ?: emptyList()
        // No SIM shows the blocking dialog, exactly one binds at once using index 0, and two or
        // more open the selection sheet.
        if (subscriptionInfoList.isEmpty()) {
            noSimBottomSheetDialog.show()
        } else if (subscriptionInfoList.size == 1) {
            binding.gifRelativeLayout.visibility = View.VISIBLE
            initiateDeviceBinding()
        } else {
            showSimSelectionBottomSheet()
        }
    }

    /**
     * Only the first two subscriptions are offered. The label adds one to the slot index, so slot
     * 0 is shown as "SIM 1".
     */
    private fun showSimSelectionBottomSheet() {
        sim1Text.text =
            "SIM ${subscriptionInfoList[0].simSlotIndex + 1}, ${subscriptionInfoList[0].carrierName}"
        sim2Text.text =
            "SIM ${subscriptionInfoList[1].simSlotIndex + 1}, ${subscriptionInfoList[1].carrierName}"
        simSelectionBottomSheetDialog.show()
    }

    private fun initiateDeviceBinding() {
        val params = JSONObject()
        params.put("partner", this.partner)

        val parameterObject = JSONObject()
        // A new id replaces the old one on every attempt, so the value saved on success is the one
        // from the latest POST.
        deviceBindingId = UUID.randomUUID().toString()
        parameterObject.put("device_binding_id", deviceBindingId)

        APICall.callAPI(
            this,
            "POST",
            LibraryHelper.createUrlWithParams(ServiceNames.DEVICE_BIND, params),
            parameterObject
        ) {
            try {
                if (it != null && it.length() > 0) {
                    // A "danger" response shows the server's message and stops, so no SMS is sent.
                    if (it.has("type") && it.get("type") == "danger") {
                        LibraryHelper.showMessage(this, it.get("message").toString())
                    } else {
                        // The casts throw if the fields are missing or of another type. The catch
                        // below only prints the error, leaving the loader visible.
                        this.deviceId = it.get("device_id") as Int
                        this.deviceAuthCode = it.get("device_auth") as String
                        sendSms()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun sendSms() {
        try {
            val smsManager: SmsManager =
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    getSystemService(SmsManager::class.java)
                        .createForSubscriptionId(subscriptionInfoList[selectedSim].subscriptionId)
                } else {
                    SmsManager.getSmsManagerForSubscriptionId(subscriptionInfoList[selectedSim].subscriptionId)
                }
            // Both PendingIntents use request code 0, but their actions differ, so they stay
            // separate. Their broadcasts feed sentReceiver and deliveredReceiver.
            val sentPI = PendingIntent.getBroadcast(
                this, 0, Intent(
                    SENT
                ), PendingIntent.FLAG_IMMUTABLE
            )
            val deliveredPI = PendingIntent.getBroadcast(
                this, 0, Intent(
                    DELIVERED
                ), PendingIntent.FLAG_IMMUTABLE
            )
            smsManager.sendTextMessage(
                "+910000000000", null, "CGFWT $deviceAuthCode", sentPI, deliveredPI
            )

            // Any earlier timer is cancelled first, so only one timeout is pending per send.
            smsTimeoutJob?.cancel()
            smsTimeoutJob = lifecycleScope.launch {
                delay(15000L) // 15 seconds timeout
                runOnUiThread {
                    LibraryHelper.showMessage(this@DeviceBindingWaitingActivity, "SMS send timeout")
                    failDeviceBinding()
                }
            }

        } catch (ex: Exception) {
            // Errors here, such as an index outside subscriptionInfoList, show the exception
            // message and fail the attempt.
            LibraryHelper.showMessage(this, ex.message.toString())
            ex.printStackTrace()
            failDeviceBinding()
        }
    }
}
