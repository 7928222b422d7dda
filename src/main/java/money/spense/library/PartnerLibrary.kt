/*
 * Sets up the host's entry point into a web-based banking library: the constructor writes the host
 * name and URL rules into shared global settings and builds the endpoint URLs. `open` drives the
 * main flow: it checks the session, logs in with the caller's token only when needed, asks
 * onboarding for the next step and then launches either a device-binding screen or the library's
 * opener activity. Login also fetches a theme and stores primary and secondary colours in shared
 * preferences, so later sessions can restore them without a theme call. `sharedPreferenceManager`
 * is created by `checkLogin`, `login` or `unbindDevice`, and one of these must run before any
 * other method reads it.
 */
package money.spense.library

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.provider.Settings

import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment

import money.spense.library.device_binding.DeviceBindingActivity
import money.spense.library.device_binding.DeviceBindingWaitingActivity
import money.spense.library.fragment.WebViewFragment
import money.spense.library.helper.APICall
import money.spense.library.helper.DeepLinkService
import money.spense.library.helper.LibraryHelper
import money.spense.library.helper.ServiceNames
import money.spense.library.helper.global.EnvManager
import money.spense.library.helper.global.LibraryConstants
import money.spense.library.helper.global.SharedPreferenceManager

import org.json.JSONObject

class PartnerLibrary(
    hostName: String,
    deviceBindingEnabled: Boolean = true,
    backDisabledUrls: Array<String>,
    whitelistedUrls: Array<String>
) {
    /**
     * Set only after a login answer that contains "user_id", so it stays null for sessions
     * restored by `checkLogin`.
     */
    var banking: Banking? = null
        private set
    private val httpUrlForNodeJsServer: String
    private val userToken: String
    private val loggedIn: String
    private val themes: String
    private val updateFirebaseId: String
    /**
     * Re-created from the current context on each entry call; `bindDevice` and the logged-in
     * branch of `open` read it and fail if nothing has set it yet.
     */
    private lateinit var sharedPreferenceManager: SharedPreferenceManager
    /**
     * The settings are written into process-wide objects, so a second instance built with other
     * values replaces them for every instance.
     */
    init {
        EnvManager.hostName = hostName
        LibraryConstants.deviceBindingEnabled = deviceBindingEnabled
        LibraryConstants.cannotGoBackUrls = backDisabledUrls
        LibraryConstants.whitelistedUrls = whitelistedUrls

        httpUrlForNodeJsServer = "${EnvManager.hostName}/api"
        userToken = "$httpUrlForNodeJsServer/user/token"
        loggedIn = "$httpUrlForNodeJsServer/user/logged_in"
        themes = "$httpUrlForNodeJsServer/themes"
        updateFirebaseId = "$httpUrlForNodeJsServer/global/update/firebase"
    }

    private fun open(
        context: Context,
        slug: String,
        launcher: ActivityResultLauncher<Intent>
    ) {
        LibraryHelper.startSpenseOpenerActivity(context, slug, launcher)
    }

    private fun open(context: Context, slug: String) {
        LibraryHelper.startSpenseOpenerActivity(context, slug)
    }

    private fun login(context: Context,token: String, callback: APICall.Callback) {
        sharedPreferenceManager = SharedPreferenceManager(context)
        val data = JSONObject()
        data.put("token", token)
        APICall.callAPI(
            context,
            "POST",
            userToken,
            data,
            { response ->
                if (response.has("user_id"))
                    // The theme is fetched whether or not the answer had a user id.
                    banking = Banking(context)
                getTheme(context, { getThemeResponse ->
                    if (getThemeResponse.has("--color-primary-500")) {
                        // An empty primary value skips all colouring, so the secondary colour is
                        // then never read.
                        if (!getThemeResponse.isNull("--color-primary-500")){
                            val primary = getThemeResponse.getString("--color-primary-500")
                            if (primary.length > 0) {
                                try {
                                    setPrimaryColor(primary)

                                    // If the secondary key is missing or malformed, the catch
                                    // below leaves the primary colour already applied and saved
                                    // but the secondary unchanged.
                                    val secondary = getThemeResponse.getString("--color-secondary-500")
                                    setSecondaryColor(secondary)
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }

                            }
                        }
                    }
                    // The login answer reaches the caller whether or not the theme gave colours
                    callback.onResult(response)
                })
            }
        )
    }

    private fun bindDevice(
        context: Context,
        bank: String,
        partner: String,
        slug: String,
        launcher: ActivityResultLauncher<Intent>
    ) {
        // A stored non-empty "mpin" chooses the binding screen; with none, the waiting screen is
        // shown instead, and both receive partner and slug.
        if (sharedPreferenceManager.get("mpin", "") != "") {
            val intent = Intent(context, DeviceBindingActivity::class.java)
            intent.putExtra("partner", partner)
            intent.putExtra("slug", slug)
            launcher.launch(intent)
        } else {
            println("bank $bank")
            val intent = Intent(context, DeviceBindingWaitingActivity::class.java)
            intent.putExtra("partner", partner)
            intent.putExtra("slug", slug)
            launcher.launch(intent)
        }
    }

    private fun bindDeviceBypass(
        context: Context,
        bank: String,
        partner: String,
        slug: String,
        launcher: ActivityResultLauncher<Intent>
    ) {
        if (sharedPreferenceManager.get("device_binding_id", "") != "") {
        }
    }

    fun unbindDevice(
        context: Context,
        partner: String,
        launcher: ActivityResultLauncher<Intent>
    ) {
        // Only the three mpin entries are removed, and the waiting screen gets the partner but no
        // slug.
        sharedPreferenceManager = SharedPreferenceManager(context)
        sharedPreferenceManager.removeSpecificValueFromSharedPreferences("mpin")
        sharedPreferenceManager.removeSpecificValueFromSharedPreferences("mpin_time")
        sharedPreferenceManager.removeSpecificValueFromSharedPreferences("mpin_disabled_time")
        val intent = Intent(context, DeviceBindingWaitingActivity::class.java)
        intent.putExtra("partner", partner)
        launcher.launch(intent)
    }

    fun open(
        context: Context,
        token: String,
        module: String,
        launcher: ActivityResultLauncher<Intent>
    ) {
        var partner = ""
        var bank = ""
        // The partner is the path segment after "banking/", for example "banking/abc/saving" gives
        // "abc"; modules without "banking" keep both values empty.
        if (module.contains("banking")) {
            partner = module.substringAfter("banking/").substringBefore("/")
            bank = partner
        }
        // `checkLogin` also creates the preference manager that the callback reads before binding.
        this@PartnerLibrary.checkLogin(context) { response ->
            println("checkLoginResponse $response")
            if (response.optString("type") == "success" && response.optBoolean("is_loggedin")) {
                // Stored colours are restored only when both are non-zero, so a saved primary with
                // no saved secondary leaves both globals as they are.
                if (sharedPreferenceManager.get("primary_color", 0) != 0 && sharedPreferenceManager.get("secondary_color", 0) != 0) {
                    LibraryConstants.primaryColor = sharedPreferenceManager.get("primary_color", 0) as Int
                    LibraryConstants.secondaryColor = sharedPreferenceManager.get("secondary_color", 0) as Int
                }
                this@PartnerLibrary.checkDeviceBinding(context, bank, partner, module, launcher)
            } else {
                // On a failed or logged-out check, the token is exchanged, which also refreshes
                // the theme colours before binding is checked.
                this@PartnerLibrary.login(context, token) { loginResponse ->
                    println("loginResponse $loginResponse")
                    if (loginResponse != null) {
                        this@PartnerLibrary.checkDeviceBinding(context, bank, partner, module, launcher)
                    } else {
                        LibraryHelper.showError(context)
                    }
                }
            }
        }
    }

    private fun checkDeviceBinding(
        context: Context,
        bank: String,
        partner: String,
        slug: String,
        launcher: ActivityResultLauncher<Intent>
    ) {
        // With binding disabled, the module opens directly and onboarding is not queried.
        if(LibraryConstants.deviceBindingEnabled) {
            var params = JSONObject()
            params.put("bank", bank)
            // Only an onboarding path containing "/onboarding/success" leads to device binding; an
            // unfinished onboarding or an answer without a path opens the module so the user can
            // continue there.
            Banking(context).Onboarding().getNextStep(params) { nextStep ->
                if (!nextStep.has("path")) {
                    this@PartnerLibrary.open(context, slug, launcher)
                    return@getNextStep
                }
                val path = nextStep.get("path").toString()
                if (path.contains("/onboarding/success")) {
                    this@PartnerLibrary.bindDevice(context, bank, partner, slug, launcher)
                } else {
                    this@PartnerLibrary.open(context, slug, launcher)
                }
            }
        } else {
            this@PartnerLibrary.open(context, slug, launcher)
        }
    }

    /**
     * Gives an embeddable alternative to `open`: the slug travels as a fragment argument, with no
     * login or binding check.
     */
    fun getFragment(slug: String): Fragment {
        val bundle = Bundle().apply {
            putString("slug", slug)
        }
        val fragment = WebViewFragment().apply {
            arguments = bundle
        }
        return fragment
    }

    fun checkLogin(context: Context,callback: APICall.Callback) {
        sharedPreferenceManager = SharedPreferenceManager(context)
        // The primary colour falls back to the stored value or a built-in default before the
        // request, so screens opened during the call have a colour.
        LibraryConstants.primaryColor = sharedPreferenceManager.get("primary_color", Color.parseColor("#350793")) as Int
        APICall.callAPI(
            context,
            "GET",
            loggedIn,
            JSONObject(),
            callback
        )
    }

    fun handleDeepLink(context: Context, intent: Intent, launcher: ActivityResultLauncher<Intent>) {
        DeepLinkService.handleDeepLinkFromIntent(context, intent, launcher)
    }

    /**
     * The server's answer is ignored, so a failed update is not reported to the caller.
     */
    fun sendFirebaseTokenToServer(context: Context, deviceId: String, token: String) {
        val data = JSONObject()
        data.put("device_id", deviceId)
        data.put("token", token)
        APICall.callAPI(
            context,
            "POST",
            updateFirebaseId,
            data,
            {

            }
        )
    }

    fun isDevMode(context: Context): Boolean {
        // Reads the system "development settings enabled" flag; any non-zero value counts as on.
        return Settings.Global.getInt(context.contentResolver, Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0) != 0
    }

    private fun getTheme(context: Context,callback: APICall.Callback) {
        APICall.callAPI(
            context,
            "GET",
            themes,
            JSONObject(),
            callback
        )
    }
    /**
     * Expects three space-separated decimal channels, for example "255 128 0" becomes "#ff8000";
     * fewer parts or non-numbers throw, which `login` catches.
     */
    private fun setPrimaryColor(rgb: String) {
        val rgbSplit = rgb.split(" ")
        var r = rgbSplit[0].toInt()
        var g = rgbSplit[1].toInt()
        var b = rgbSplit[2].toInt()
        LibraryConstants.primaryColor = Color.parseColor(String.format("#%02x%02x%02x", r, g, b))
        // Saved so that `open` can restore the colour on a later logged-in start.
        sharedPreferenceManager.addDetailToSharedPreferences("primary_color", LibraryConstants.primaryColor)
    }

    private fun setSecondaryColor(rgb: String) {
        val rgbSplit = rgb.split(" ")
        var r = rgbSplit[0].toInt()
        var g = rgbSplit[1].toInt()
        var b = rgbSplit[2].toInt()
        LibraryConstants.secondaryColor = Color.parseColor(String.format("#%02x%02x%02x", r, g, b))
        sharedPreferenceManager.addDetailToSharedPreferences("secondary_color", LibraryConstants.secondaryColor)
    }

    fun logout(context: Context, callback: APICall.Callback) {
        // This call uses the URL from `ServiceNames` rather than one built from the host name in
        // the constructor.
        APICall.callAPI(
            context,
            "GET",
            ServiceNames.LOGOUT,
            JSONObject(),
            callback
        )
    }
}
