/*
 * Configures the host and URL rules, logs in with a token, applies a server theme, launches device
 * binding and opens web screens by slug. The constructor writes its arguments into EnvManager and
 * LibraryConstants, so the API base URL built next reflects the given host. initialize first asks
 * the backend whether the user is logged in and falls back to a token login. It then restores or
 * fetches the primary and secondary colours, and either launches device binding or hands the
 * response to the caller. checkLogin creates the preference store that the login and colour steps
 * read later, so it must run before them.
 */
package money.spense.library

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.provider.Settings
import android.util.Base64
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment
import money.spense.library.device_binding.BlankActivity
import money.spense.library.fragment.WebViewFragment
import money.spense.library.helper.APICall
import money.spense.library.helper.DeepLinkService
import money.spense.library.helper.LibraryHelper
import money.spense.library.helper.ServiceNames
import money.spense.library.helper.global.EnvManager
import money.spense.library.helper.global.SharedPreferenceManager
import money.spense.library.helper.global.LibraryConstants
import org.json.JSONObject

class SpenseLibrary(
    hostName: String,
    backDisabledUrls: Array<String>,
    isRefreshEnabled: Boolean,
    openExternally: Array<String>
) {

    // Runs before the property initializers so the API base URL uses the new host name
    init {
        EnvManager.hostName = hostName
        LibraryConstants.cannotGoBackUrls = backDisabledUrls
        LibraryConstants.isRefreshEnabled = isRefreshEnabled
        LibraryConstants.openExternally = openExternally
    }

    /************************************************  PRIVATE VARIABLES ************************************************/
    private val httpUrlForNodeJsServer = EnvManager.hostName + "/api"
    private val userToken = "/user/token"
    private val loggedIn = "/user/logged_in"
    private val themes = "/themes"
    private val updateFirebaseId = "/global/update/firebase"
    /**
     * Assigned in login, unbindDevice and checkLogin; reading it before one of these has run
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var sharedPreferenceManager: SharedPreferenceManager

    /************************************************  PUBLIC VARIABLES ************************************************/

    var banking: Banking? = null
        private set

    /************************************************ PRIVATE FUNCTIONS ************************************************/

    private fun login(context: Context, token: String, callback: APICall.Callback) {
        sharedPreferenceManager= SharedPreferenceManager(context)
        val body = JSONObject()
        body.put("token", token)
        APICall.callAPI(context, "POST", httpUrlForNodeJsServer + userToken, body) { response ->
            System.out.println(response)
            if(response.has("user_id")) {
                banking = Banking(context)
            }
            getTheme(context) { themeResponse ->
                System.out.println(themeResponse)
                // Colours are applied only when the primary key exists, is not JSON null and is
                // non-empty. The secondary key has no such check, so if it is missing the
                // exception lands in the catch after the primary colour is already set and saved.
                if (themeResponse.has("--color-primary-500") && !themeResponse.isNull("--color-primary-500")) {
                    if (themeResponse.getString("--color-primary-500").isNotEmpty()) {
                        try {
                            setPrimaryColor(themeResponse.getString("--color-primary-500"))
                            setSecondaryColor(themeResponse.getString("--color-secondary-500"))
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
                // The login answer reaches the caller whether or not the theme gave colours
                callback.onResult(response)
            }
        }
    }

    /**
     * Hands bank and partner to BlankActivity through the caller's launcher, so the result goes
     * back to whoever registered that launcher.
     */
    private fun bindDevice(
        context: Context,
        bank: String,
        deviceBindingLauncher: ActivityResultLauncher<Intent>,
        partner: String = "pinelabs"
    ) {
        // start Device blank activity from here
        val intent = Intent(context, BlankActivity::class.java)
        intent.putExtra("bank", bank)
        intent.putExtra("partner", partner)
        deviceBindingLauncher.launch(intent)
    }

    /**
     * GET with an empty JSON body; the raw theme object goes straight to the callback.
     */
    private fun getTheme(context: Context, callback: APICall.Callback) {
        APICall.callAPI(context, "GET", httpUrlForNodeJsServer + themes, JSONObject(), callback)
    }

    /**
     * Expects space-separated decimal channels, e.g. "255 128 0" gives r=255, g=128, b=0,
     * formatted as "#ff8000" and parsed to an ARGB int. Fewer than three parts, non-numbers or a
     * channel above 255 (three hex digits) throw, which login catches. It needs
     * sharedPreferenceManager already created.
     */
    private fun setPrimaryColor(rgb: String) {
        val splitValues = rgb.split(" ")
        val r = splitValues[0].toInt()
        val g = splitValues[1].toInt()
        val b = splitValues[2].toInt()

        LibraryConstants.primaryColor = Color.parseColor(String.format("#%02x%02x%02x", r, g, b))
        sharedPreferenceManager.addDetailToSharedPreferences(
            "primary_color",
            LibraryConstants.primaryColor
        )
    }

    /**
     * Same parsing as setPrimaryColor; the result is stored under secondary_color.
     */
    private fun setSecondaryColor(rgb: String) {
        val splitValues = rgb.split(" ")
        val r = splitValues[0].toInt()
        val g = splitValues[1].toInt()
        val b = splitValues[2].toInt()

        LibraryConstants.secondaryColor =
            Color.parseColor(String.format("#%02x%02x%02x", r, g, b))
        sharedPreferenceManager.addDetailToSharedPreferences(
            "secondary_color",
            LibraryConstants.secondaryColor
        )
    }

    /************************************************ PUBLIC FUNCTIONS ************************************************/

    fun open(
        context: Context,
        slug: String,
        launcher: ActivityResultLauncher<Intent>
    ) {
        // The activity's result returns through the given launcher; the overload below starts it
        // with no result path.
        LibraryHelper.startSpenseOpenerActivity(context, slug, launcher)
    }

    fun open(
        context: Context,
        slug: String
    ) {
        LibraryHelper.startSpenseOpenerActivity(context, slug)
    }

    /**
     * Clears only the three mpin keys; stored colours and other values stay.
     */
    fun unbindDevice(context: Context) {
        sharedPreferenceManager= SharedPreferenceManager(context)
        sharedPreferenceManager.removeSpecificValueFromSharedPreferences("mpin")
        sharedPreferenceManager.removeSpecificValueFromSharedPreferences("mpin_time")
        sharedPreferenceManager.removeSpecificValueFromSharedPreferences("mpin_disabled_time")
    }

    /**
     * Takes the bank from the token's module claim. For example, module "banking/abc/home" gives
     * bank "abc", and partner is set to the same value. A module without "banking" leaves both
     * empty.
     */
    fun initialize(context: Context, token: String, deviceBindingLauncher: ActivityResultLauncher<Intent>) {
        var bank = ""
        var partner = ""
        // Split the token by "." to get different parts
        val parts = token.split(".")

        // The second part is the payload
        val payload = parts[1]
        val data = Base64.decode(payload, 8)
        val payloadJSON = JSONObject(String(data))
        val mod = payloadJSON.optString("module")
        if (mod.contains("banking")) {
            // Assuming the module is 'banking'
            bank = mod.substringAfter("banking/").substringBefore("/")
            partner = bank
        }

        // checkLogin creates sharedPreferenceManager before sending the request, so the reads
        // below find it initialised. Every path that succeeds ends in bindDevice, and a null login
        // response shows a toast instead.
        checkLogin(context) { response ->
            if (response.optString("type") == "success") {
                if (response.optBoolean("is_loggedin")) {
                    // Saved colours are restored only when both are non-zero, since 0 is the
                    // default returned when nothing was stored.
                    if(sharedPreferenceManager.get("primary_color", 0) != 0 && sharedPreferenceManager.get("secondary_color", 0) != 0) {
                        LibraryConstants.primaryColor = sharedPreferenceManager.get("primary_color", 0) as Int
                        LibraryConstants.secondaryColor = sharedPreferenceManager.get("secondary_color", 0) as Int
                    }
                    bindDevice(context, bank, deviceBindingLauncher, partner)
                } else {
                    login(context, token) { loginResponse ->
                        if (loginResponse != null) {
                            bindDevice(context, bank, deviceBindingLauncher, partner)
                        } else {
                            Toast.makeText(context, "Something went wrong! Please try again", Toast.LENGTH_SHORT).show()
                        }
                    }
                }
            } else {
                // Any reply whose type is not success, errors included, also falls back to a token
                // login.
                login(context, token) { loginResponse ->
                    if (loginResponse != null) {
                        bindDevice(context, bank, deviceBindingLauncher, partner)
                    } else {
                        Toast.makeText(context, "Something went wrong! Please try again", Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }
    }

    /**
     * Unlike the other overload, this one binds no device. It forwards the check or login
     * response, shows a server message as a toast without calling back, and swallows exceptions
     * thrown inside the handler.
     */
    fun initialize(context: Context, token: String, callback: APICall.Callback) {
        checkLogin(context) { response ->
            try {
                if (response.optString("type") == "success") {
                    if (response.optBoolean("is_loggedin")) {
                        if(sharedPreferenceManager.get("primary_color", 0) != 0 && sharedPreferenceManager.get("secondary_color", 0) != 0) {
                            LibraryConstants.primaryColor = sharedPreferenceManager.get("primary_color", 0) as Int
                            LibraryConstants.secondaryColor = sharedPreferenceManager.get("secondary_color", 0) as Int
                        }
                        callback.onResult(response)
                    } else {
                        login(context, token) { loginResponse ->
                            if (loginResponse != null) {
                                callback.onResult(loginResponse)
                            } else {
                                Toast.makeText(context, "Something went wrong! Please try again", Toast.LENGTH_SHORT).show()
                            }
                        }
                    }
                } else if (response.has("message")) {
                    Toast.makeText(context, response.get("message").toString(), Toast.LENGTH_SHORT).show()
                } else {
                    // No answer at all (the backend unreachable, say) still reaches the caller
                    callback.onResult(response)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Builds a new WebViewFragment on each call with the slug under "slug"; the caller attaches
     * it.
     */
    fun getFragment(slug:String): Fragment {
        val args = Bundle()
        args.putString("slug", slug)
        val spenseWebViewFragment =WebViewFragment()
        spenseWebViewFragment.arguments=args
        return spenseWebViewFragment
    }

    fun checkLogin(context: Context,callback: APICall.Callback){
        sharedPreferenceManager= SharedPreferenceManager(context)
        // Reloads the primary colour from preferences on every check, falling back to a fixed
        // default; the secondary colour is left as it was.
        LibraryConstants.primaryColor= sharedPreferenceManager.get("primary_color", Color.parseColor("#350793")) as Int
        APICall.callAPI(context, "GET", httpUrlForNodeJsServer + loggedIn, JSONObject() , callback)
    }

    fun handleDeepLink(context: Context,intent: Intent,launcher: ActivityResultLauncher<Intent>){
        DeepLinkService.handleDeepLinkFromIntent(context,intent,launcher)
    }

    fun sendFirebaseTokenToServer(context: Context,deviceId: String, token: String) {
        val body = JSONObject()
        body.put("device_id", deviceId)
        body.put("token", token)
        // Sending token to server
        APICall.callAPI(context,"POST",httpUrlForNodeJsServer + updateFirebaseId, body) { response -> }

    }

    fun isDevMode(context: Context): Boolean {
        // Reads the global developer-options flag; the value is 0 when the setting is absent.
        return Settings.Global.getInt(context.contentResolver, Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0) != 0
    }

    fun logout(context: Context,callback: APICall.Callback){
        // Uses ServiceNames.LOGOUT as the whole URL rather than the host-based base, and leaves
        // preferences and banking untouched.
        APICall.callAPI(context,"GET", ServiceNames.LOGOUT, JSONObject(),callback)
    }

}
