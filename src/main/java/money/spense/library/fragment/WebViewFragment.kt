/*
 * Hosts a web app in a WebView and connects it to Android features: cookies, camera, microphone
 * and location permissions, file and photo upload, and opening links outside the app. onCreateView
 * configures the WebView, copies the cookies held by Network into the CookieManager, installs the
 * navigation and chrome clients, and then loads the host name plus a slug. When the page asks for
 * a file, the request passes through onShowFileChooser, the camera permission check,
 * callFileChooser and mStartForResult, and ends in WebViewInterface.handleActivityResult, which
 * answers the pending mFilePathCallback. Permission prompts from the page are parked in fields
 * until the matching permission launcher reports back. The launchers are created as property
 * initialisers, so they are registered before the fragment starts.
 */
package money.spense.library.fragment

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.net.http.SslError
import android.os.Bundle
import android.os.Parcelable
import android.provider.MediaStore
import android.provider.OpenableColumns
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.ConsoleMessage
import android.webkit.CookieManager
import android.webkit.GeolocationPermissions
import android.webkit.JavascriptInterface
import android.webkit.JsPromptResult
import android.webkit.JsResult
import android.webkit.PermissionRequest
import android.webkit.SslErrorHandler
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.RelativeLayout

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import java.io.ByteArrayOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.Timer

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import money.spense.library.R
import money.spense.library.helper.LibraryHelper
import money.spense.library.helper.global.EnvManager
import money.spense.library.helper.global.LibraryConstants
import money.spense.library.helper.network.Network
import money.spense.library.helper.widgets.CustomSwipeToRefresh

import org.json.JSONArray
import org.json.JSONObject

class WebViewFragment : Fragment() {

    /**
     * Assigned in onCreateView, so canGoBack, reload and onBackPressed must only be called after
     * the view has been created.
     */
    private lateinit var webView: WebView
    private lateinit var swipeRefresh: CustomSwipeToRefresh

    /**
     * The context of the inflated view, set in onCreateView. The client callbacks read it with !!,
     * so they depend on the view already existing.
     */
    private var context: Context? = null
    /**
     * Origin and callback from a geolocation prompt, held while the location permission dialog is
     * open. locationPermissionRequestLauncher reads them when the answer arrives.
     */
    private var geolocationOrigin : String? = null
    private var geolocationCallback : GeolocationPermissions.Callback? = null
    /**
     * A page media request that is waiting for videoPermissionRequestLauncher to report whether
     * the user granted the permissions.
     */
    private var cameraRequest : PermissionRequest?= null

    /**
     * The callback from the page's pending file chooser. Every path that answers it also sets it
     * back to null, so a later chooser can tell whether an earlier one is still open.
     */
    internal var mFilePathCallback: ValueCallback<Array<Uri>>? = null
    /**
     * The slug is appended to this host with no separator added, so any slash that is needed must
     * be part of the host or the slug.
     */
    private var url = EnvManager.getHostName()

    private var slug = ""
    /**
     * The MediaStore entry that callFileChooser creates for the camera app to write into.
     * handleActivityResult reads it and then clears it.
     */
    private var cameraImageUri: Uri? = null
    private var webViewInterface: WebViewInterface? = null

    /**
     * Set by onShowFileChooser before callFileChooser reads it. That includes the delayed call
     * from cameraPermissionRequestLauncher.
     */
    private lateinit var acceptTypes: Array<String>
    private lateinit var loader: RelativeLayout


    /**
     * Returns false when the current URL contains a match for any regex in cannotGoBackUrls,
     * because containsMatchIn also accepts partial matches. It throws if no page has been loaded
     * yet.
     */
    private fun canGoBack(): Boolean {
        LibraryConstants.cannotGoBackUrls.forEach {
            if (Regex(it).containsMatchIn(webView.url!!)) {
                return false
            }
        }
        return true
    }

    /**
     * Loads the host plus the new slug and stores the slug as the fragment's current one.
     */
    fun reload(slug: String) {
        this.slug = slug
        webView.loadUrl(url + slug)
    }

    /**
     * Returns false when the WebView used the back press to go back a page. It returns true when
     * the caller should handle the back press itself, which happens if the current URL is blocked
     * or there is no history.
     */
    fun onBackPressed(): Boolean {
        if (canGoBack() && webView.canGoBack()) {
            webView.goBack()
            return false
        }

        return true
    }

    //region Lifecycle methods
    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val contextView = inflater.inflate(R.layout.fragment_banking_web, container, false)
        context = contextView.context

        this.webView = contextView.findViewById(R.id.webView)
        this.loader = contextView.findViewById(R.id.loader)
        this.swipeRefresh = contextView.findViewById(R.id.swipe_refresh)
        // The refresh flag is read here to enable the gesture, and read again on every refresh.
        // With the flag off, a pull only clears the spinner.
        swipeRefresh.isEnabled = LibraryConstants.isRefreshEnabled
        swipeRefresh.setOnRefreshListener {
            if (LibraryConstants.isRefreshEnabled) webView.reload()
            // The spinner is cleared at once rather than after the page finishes loading.
            swipeRefresh.isRefreshing = false
        }
        val cookieManager = CookieManager.getInstance()
        cookieManager.setAcceptCookie(true)
        // The cookies are read before the cookie store is cleared, and they are set again further
        // down. The WebView therefore ends up with the cookies that Network holds.
        val cookies = Network(context).cookies
        cookieManager.removeAllCookies(null)

        // Created here because it needs the WebView. mStartForResult sends results to this
        // instance through webViewInterface!!.
        webViewInterface = WebViewInterface(requireActivity(), webView)
        // A fresh Timer that onLoadResource cancels or replaces.
        mTimer = Timer()
        webView.settings.databaseEnabled = true
        webView.settings.domStorageEnabled = true
        webView.settings.allowFileAccess = true
        webView.settings.setGeolocationEnabled(true)
        // Exposes the bridge to page scripts as the object named "android". Pages can call only
        // its @JavascriptInterface method, dispatchEventToApp.
        webView.addJavascriptInterface(webViewInterface!!, "android")
        webView.settings.javaScriptEnabled = true
        webView.settings.setRenderPriority(WebSettings.RenderPriority.HIGH)
        webView.settings.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
        webView.settings.setJavaScriptCanOpenWindowsAutomatically(true)
        webView.settings.mediaPlaybackRequiresUserGesture = false
        webView.settings.cacheMode = WebSettings.LOAD_DEFAULT
        webView.settings.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
        webView.settings.setGeolocationDatabasePath(requireContext().filesDir.path)
        // Adds a suffix to the default user agent so the server can tell requests from this app
        // apart from ordinary browser traffic.
        webView.settings.userAgentString =  webView.settings.userAgentString + "_Partner_Android"
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        // Both clients are installed before the first loadUrl, so the first navigation and the
        // first chrome events already pass through them.
        setWebViewClient(webView)
        setWebViewChromeClient(webView)
        if (arguments != null) {
            // With no slug argument the empty default applies and the host itself is loaded.
            slug = requireArguments().getString("slug", "")
        }
        if (cookies != null) {
            cookies.forEach {
                // Each cookie is stored under https plus its own domain, so the CookieManager
                // scopes it to that host.
                cookieManager.setCookie(
                    "https://" + it.domain(),
                    it.toString()
                );

            }
        }
        webView.loadUrl(url + slug)
        LibraryHelper.showMessage(requireContext(), "Loaded " + url + slug, 10000)
        // On re-creation, the back/forward history saved in onSaveInstanceState is restored into
        // the WebView.
        if (savedInstanceState != null)
            webView.restoreState(savedInstanceState)
        return contextView
    }

    // endregion

    // region webView state preservation methods
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saves the WebView's history so onCreateView can restore it through restoreState.
        webView.saveState(outState)
    }


    // endregion


    // region helper functions
    private fun setWebViewClient(webView: WebView) {

        // Chooses, for each navigation, whether the link stays in the WebView (return false) or is
        // handled by the app (return true).
        webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                val url = request.url.toString()
                println("shouldOverrideUrlLoading $url")
                // A session-expired page ends the activity with result code 401. The "logout()"
                // console message does the same.
                if (url.contains("session-expired")) {
                    requireActivity().setResult(401)
                    requireActivity().finish()
                    return true

                } else if (url.contains("api.whatsapp.com")) {
                    // Links to this messaging service open the messaging app instead of loading in
                    // the page.
                    openWhatsapp()
                    return true
                }
                // URLs named in openExternally leave the app; links to the app's host or a
                // whitelisted host stay (an empty entry, the default, keeps every link inside)
                if (LibraryConstants.openExternally.none { it.isNotEmpty() && url.contains(it) }) {
                    // An address may be a whole URL or a bare host
                    fun sameHost(address: String) = request.url.host.equals(Uri.parse(address).host ?: address, ignoreCase = true)
                    if (sameHost(EnvManager.getHostName())) {
                        return false
                    }
                    // Any matching whitelist entry keeps the link inside the WebView, and so does
                    // an empty entry.
                    for (item in LibraryConstants.whitelistedUrls) {
                        if (item.isEmpty() || sameHost(item)) {
                            return false
                        }
                    }
                }
                // Links that are not kept open in the named browser package first. If that package
                // is missing, ActivityNotFoundException clears the package and the system chooses
                // a handler.
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.setPackage("com.android.chrome")

                try {
                    context!!.startActivity(intent)
                } catch (ex: ActivityNotFoundException) {
                    intent.setPackage(null)
                    context!!.startActivity(intent)

                }
                return true
            }

            // Runs for every resource a page loads. On the selfie page the timer is replaced with
            // a new one. On other pages an ACTION_CANCEL event ends any touch gesture in progress
            // and the timer is cancelled.
            override fun onLoadResource(view: WebView, url: String) {
                println("url onLoad: ${view.url}")
                if (view.url!!.contains("user/kyc/selfie")) {
                    mTimer?.cancel()
                    mTimer = Timer()
                } else {
                    webView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 0f, 0f, 0))
                    mTimer!!.cancel()
                }
            }

            override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
                // A certificate error cancels that load, so the page is not shown.
                handler.cancel()
            }

            override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
                // The default implementation forwards main-frame errors to the older
                // onReceivedError overload below. For those errors the activity is therefore
                // closed.
                super.onReceivedError(view, request, error)
                println("error : ${error.description}")
            }

            override fun onReceivedHttpError(view: WebView, request: WebResourceRequest, errorResponse: WebResourceResponse) {
                super.onReceivedHttpError(view, request, errorResponse)
                println("onReceivedHttpError getUrl : ${request.url}")
                println("onReceivedHttpError getRequestHeaders : ${request.requestHeaders}")
                println("onReceivedHttpError isForMainFrame : ${request.isForMainFrame}")
                println("onReceivedHttpError getMethod : ${request.method}")
                println("onReceivedHttpError getEncoding : ${errorResponse.encoding}")
                println("onReceivedHttpError getMimeType : ${errorResponse.mimeType}")
                println("onReceivedHttpError getStatusCode : ${errorResponse.statusCode}")
            }

            // Reached through the call above or directly from older WebView versions. Any error
            // that arrives here finishes the activity.
            override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
                super.onReceivedError(view, errorCode, description, failingUrl)
                println("onReceivedError description : $description")
                requireActivity().finish()
            }
        }
    }


    private fun setWebViewChromeClient(webView: WebView) {

        webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
            }

            override fun onShowFileChooser(
                webView: WebView,
                filePathCallback: ValueCallback<Array<Uri>>,
                fileChooserParams: FileChooserParams
            ): Boolean {
                println("onShowFileChooser")
                // Saved so that callFileChooser can tell whether only images were requested.
                acceptTypes = fileChooserParams.acceptTypes
                // An earlier chooser that is still open is answered with null first, so it does
                // not stay pending.
                mFilePathCallback?.onReceiveValue(null)
                mFilePathCallback = filePathCallback
                // Returning true tells the WebView that the app will answer the callback itself.
                // Without permission, cameraPermissionRequestLauncher later calls callFileChooser
                // or answers null.
                return if (!checkCameraPermission()) {
                    true
                } else {
                    println("callFileChooser")
                    callFileChooser() // For calling File manager if permission is been granted
                }
            }

            override fun onJsAlert(view: WebView, url: String, message: String, result: JsResult): Boolean {
                println("onJsAlert url : $url")
                println("onJsAlert message : $message")
                return super.onJsAlert(view, url, message, result)
            }

            // Only the first requested resource is inspected. A request whose first resource is
            // the WebView video-capture resource goes down the camera-and-microphone path.
            override fun onPermissionRequest(request: PermissionRequest) {
                permissionRequest = request
                println("request : ${request.resources[0]}")
                if (request.resources[0].contains("VIDEO_CAPTURE")) {
                    val prem = arrayOf(
                        Manifest.permission.CAMERA,
                        Manifest.permission.RECORD_AUDIO
                    )

                    // When both camera and microphone are already granted, every resource in the
                    // request is granted at once. Otherwise both permissions are requested.
                    if ((ContextCompat.checkSelfPermission(
                            context!!,
                            prem[0]
                        ) == PackageManager.PERMISSION_GRANTED)
                    ) {
                        if((ContextCompat.checkSelfPermission(
                                context!!,
                                prem[1]
                            ) == PackageManager.PERMISSION_GRANTED)) {
                            request.grant(request.resources)
                            return
                        }
                    }
                    println("cameraRequest1")
                    cameraRequest = request
                    videoPermissionRequestLauncher.launch(prem)
                } else {
                    // Any other request, such as audio-only, checks the camera permission alone.
                    // When a rationale should be shown, nothing further is done with the request
                    // here.
                    val perm = Manifest.permission.CAMERA
                    if ((ContextCompat.checkSelfPermission(
                            context!!,
                            perm
                        ) == PackageManager.PERMISSION_GRANTED)
                    ) {
                        request.grant(request.resources)
                        println("cameraRequestGranted1")
                    } else if (!ActivityCompat.shouldShowRequestPermissionRationale(
                            requireActivity(),
                            perm
                        )) {
                        println("cameraRequest2")
                        cameraRequest = request
                        videoPermissionRequestLauncher.launch(arrayOf(perm))

                    }

                }
            }


            override fun onPermissionRequestCanceled(request: PermissionRequest) {
                super.onPermissionRequestCanceled(request)
            }

            override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
                println("onConsoleMessage consoleMessage : ${consoleMessage.message()}")
                // The page signals through console messages. "/exit" closes the activity, and
                // "logout()" closes it with result code 401.
                if (consoleMessage.message().contains("/exit")) {
                    requireActivity().finish()
                }
                if (consoleMessage.message().contains("logout()")) {
                    requireActivity().setResult(401)
                    requireActivity().finish()
                }
                return super.onConsoleMessage(consoleMessage)
            }

            override fun onJsPrompt(
                view: WebView,
                url: String,
                message: String,
                defaultValue: String,
                result: JsPromptResult
            ): Boolean {
                println("onJsPrompt url : $url")
                println("onJsPrompt message : $message")
                println("onJsPrompt defaultValue : $defaultValue")
                return super.onJsPrompt(view, url, message, defaultValue, result)
            }

            override fun onGeolocationPermissionsHidePrompt() {
                println("onGeolocationPermissionsHidePrompt")
            }

            // With location permission already granted, the origin is allowed for this prompt
            // only, since the third argument does not retain the choice. Otherwise the prompt is
            // parked and the permission is requested.
            override fun onGeolocationPermissionsShowPrompt(origin: String, callback: GeolocationPermissions.Callback) {
                println("onGeolocationPermissionsShowPrompt  :  $origin")
                val perm = Manifest.permission.ACCESS_FINE_LOCATION
                if ((ContextCompat.checkSelfPermission(
                        context!!,
                        perm
                    ) == PackageManager.PERMISSION_GRANTED)
                ) {
                    callback.invoke(origin, true, false)
                } else if (!ActivityCompat.shouldShowRequestPermissionRationale(
                        requireActivity(),
                        perm
                )) {
                    geolocationOrigin = origin
                    geolocationCallback = callback
                    locationPermissionRequestLauncher.launch(perm)
                }
            }
        }
    }

    /**
     * Returns true when the camera permission is already granted. Otherwise it launches the
     * permission request and returns false, and the answer arrives in
     * cameraPermissionRequestLauncher.
     */
    private fun checkCameraPermission(): Boolean {
        println("checkCameraPermission")
        val permission = Manifest.permission.CAMERA
        if (ContextCompat.checkSelfPermission(requireActivity(), permission) != PackageManager
                .PERMISSION_GRANTED
        ) {
            cameraPermissionRequestLauncher.launch(permission)
            return false
        }
        return true
    }

    /**
     * Every chooser or camera intent from callFileChooser returns here, and the result is passed
     * to handleActivityResult.
     */
    private var mStartForResult: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            webViewInterface!!.handleActivityResult(result.resultCode, result.data)
        }


    /**
     * If the permission is granted, the file chooser opens. If it is denied, the page's pending
     * chooser is answered with null.
     */
    private val cameraPermissionRequestLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted: Boolean ->
        if (isGranted) {
            callFileChooser()
        } else {
            LibraryHelper.showMessage(requireContext(), "Camera permission not granted")
            mFilePathCallback?.onReceiveValue(null)
            mFilePathCallback = null
        }
    }

    /**
     * The requested permissions show which path started the request: a map that contains
     * RECORD_AUDIO needs both camera and microphone granted, while a camera-only map needs just
     * the camera. If the permissions are refused, nothing is granted.
     */
    private val videoPermissionRequestLauncher =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { permissions ->
            if (permissions.containsKey(Manifest.permission.RECORD_AUDIO)) {
                if(permissions[Manifest.permission.CAMERA] == true &&
                    permissions[Manifest.permission.RECORD_AUDIO] == true){
                    if (cameraRequest != null) {
                        println(cameraRequest)
                        cameraRequest!!.grant(cameraRequest!!.resources)
                    }
                    else{
                        println("cameraRequestNull")
                    }
                }
            }
            else {
                if (permissions[Manifest.permission.CAMERA] == true) {
                    if (cameraRequest != null) {
                        println(cameraRequest)
                        cameraRequest!!.grant(cameraRequest!!.resources)
                    } else {
                        println("cameraRequestNull")
                    }
                }
            }
        }
    /**
     * The parked geolocation callback is invoked only when permission is granted, using the origin
     * saved with it.
     */
    private val locationPermissionRequestLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted: Boolean ->
        geolocationCallback?.also {
            if (isGranted) {
                it.invoke(geolocationOrigin, isGranted, false)
            }
        }
    }


    var mTimer: Timer? = null

    var permissionRequest: PermissionRequest? = null

    /**
     * An inner class, so it can read and clear the fragment's cameraImageUri and
     * mFilePathCallback.
     */
    inner class WebViewInterface(val context: Activity,  private val webView: WebView) {

        /**
         * Only methods with these names can be reached through dispatchEventToApp.
         */
        private val dispatchableFunctions = setOf("openFileUploader", "openCanvasBasedCamera", "sendDataToWeb")

        /**
         * Expects JSON such as {"function_name":"sendDataToWeb","params":[{"k":1}]}. The params
         * become a one-element array holding a JSONObject, which matches
         * sendDataToWeb(JSONObject), and the method is invoked. Any parse, cast or invoke failure
         * is printed and then ignored.
         */
        @JavascriptInterface
         fun dispatchEventToApp(data: String) {
            try {
                val functionCallJson = JSONObject(data)
                val functionName: String = functionCallJson.getString("function_name")
                val paramsJsonArray =
                    if (functionCallJson.has("params")) functionCallJson.getJSONArray("params") else JSONArray()
                val params = Array(paramsJsonArray.length()) {
                    paramsJsonArray[it]
                }

                val functionToCall = if (functionName in dispatchableFunctions) {
                    // The method is found by name among this class's declared methods, and the
                    // first match is used.
                    WebViewInterface::class.java.declaredMethods.find { it.name == functionName }
                } else {
                    null
                }
                functionToCall?.let {
                    val args = parametersMatchingFunctionSignature(params, it.parameterTypes)
                    it.invoke(this, *args)
                }
            } catch (e: Exception) {
                e.printStackTrace()

            }
        }

         fun openFileUploader() {
        }

         /**
          * Builds the result for the pending file chooser from the activity result. Cancelled,
          * empty and unreadable results fall through to the null answer and the message at the
          * end.
          */
         fun handleActivityResult(resultCode: Int, intentData: Intent?) {
            var results: Array<Uri> = arrayOf()
            if (resultCode == Activity.RESULT_OK) {
                // A camera app may answer with an empty intent: the photo is then at cameraImageUri
                if (intentData?.data == null) {
                    try {
                        val mImageBitmap = MediaStore.Images.Media.getBitmap(
                            requireContext().contentResolver,
                            cameraImageUri
                        )
                        // Cleared so that a later capture does not read a stale photo.
                        cameraImageUri = null
                        mImageBitmap?.let {
                            println("From camera")
                            // The photo is saved again as a new MediaStore image, and that URI is
                            // the one returned.
                            results = arrayOf(getImageUri(context, mImageBitmap))
                        }
                    } catch (e: IOException) {
                        println(e.message)
                    }
                } else {
                    println("From file")
                    // A picked file is kept only when its provider reports a size greater than
                    // zero.
                    if (getImageSize(intentData!!.data)) {
                        results = arrayOf(intentData.data!!)
                    }
                }
            }
            if(results.isNotEmpty()){
                val uri: Uri = results[0]
                val cR = requireContext().contentResolver
                val type: String? = cR.getType(uri)
                println("type : $type")
                println("uri image : ${uri.path}")

                // A provider may know no type for the file: it is then handled as an image
                if (type?.contains("pdf") == true) {
                    // PDFs are passed to the page unchanged.
                    mFilePathCallback?.onReceiveValue(results)
                    results = arrayOf()
                    mFilePathCallback = null
                } else{
                    // Images are compressed before being handed to the web page
                    CoroutineScope(Dispatchers.Main).launch {
                        val contentResolver = requireContext().contentResolver
                        // The image is decoded on the IO dispatcher. The coroutine then resumes on
                        // the main thread to answer the callback.
                        val bitmap = withContext(Dispatchers.IO) {
                            MediaStore.Images.Media.getBitmap(contentResolver, results[0])
                        }
                        val compressedBitmap = compressBitmap(bitmap)
                        if (compressedBitmap != null) {
                            // When compression gives a bitmap, the page receives a new MediaStore
                            // copy of it instead of the original file.
                            results = arrayOf(getImageUri(context, compressedBitmap))
                        }
                        mFilePathCallback?.onReceiveValue(results)
                        results = arrayOf()
                        mFilePathCallback = null
                    }
                }
            } else {
                // A cancelled or unusable pick is answered with null, which closes the page's
                // chooser with no file.
                mFilePathCallback?.onReceiveValue(null)
                mFilePathCallback = null
                LibraryHelper.showMessage(requireContext(), "Unable to fetch document from device")
            }
        }


        private fun evaluateJavaScript(script: String): String? {
            var result: String? = null
            webView.post {
                webView.evaluateJavascript(script) {
                    result = it
                }
            }
            return result
        }


        /**
         * Casts each parameter to the parameter type at the same position, so a wrong type throws
         * ClassCastException, which dispatchEventToApp catches. When the counts differ, an empty
         * array is returned.
         */
        private fun parametersMatchingFunctionSignature(params: Array<Any?>, parameterTypes: Array<Class<*>>): Array<Any?> {
            return if (params.size == parameterTypes.size) {
                Array(params.size) { params_index ->
                    parameterTypes[params_index].cast(params[params_index])
                }
            } else {
                Array(0) { _ -> null }
            }
        }

         /**
          * Posted to the WebView's thread because bridge calls arrive on another thread. The data
          * is sent as a quoted string, so the page's receiveDataFromAndroid gets JSON text that it
          * must parse.
          */
         fun sendDataToWeb(data: JSONObject) {
            webView.post {
                webView.evaluateJavascript("javascript:receiveDataFromAndroid(${JSONObject.quote(data.toString())})", null)
            }
        }

        fun openCanvasBasedCamera() {

        }
    }


    fun callFileChooser(): Boolean {
        return try {
            val captureImageIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)

            if (captureImageIntent.resolveActivity(requireContext().packageManager) != null) {
                val values = ContentValues()
                val timeStamp: String =
                    SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
                // The title is the prefix followed by a local timestamp in the pattern
                // yyyyMMdd_HHmmss and an underscore.
                val imageFileName = "SPENSE_DOCUMENT" + timeStamp + "_"
                values.put(MediaStore.Images.Media.TITLE, imageFileName)
                values.put(MediaStore.Images.Media.DESCRIPTION, "Photo taken on " + System.currentTimeMillis())

                cameraImageUri = requireContext().contentResolver.insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    values
                )
                captureImageIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri)
            }
            if(acceptTypes.size == 1){
                if(acceptTypes[0].contains("image")){
                    mStartForResult.launch(Intent.createChooser(captureImageIntent, "File Chooser"))
                    return true
                }
            }
            val takeFileIntent = Intent(Intent.ACTION_GET_CONTENT)
            takeFileIntent.type = "image/*,application/pdf"
            // The accepted MIME types from the page narrow the picker, and the type line is set
            // alongside them.
            takeFileIntent.putExtra(Intent.EXTRA_MIME_TYPES, acceptTypes)
            takeFileIntent.addCategory(Intent.CATEGORY_OPENABLE)
            val chooserIntent = Intent.createChooser(takeFileIntent, "File Chooser")

            // Set camera intent to file chooser
            chooserIntent.putExtra(
                Intent.EXTRA_INITIAL_INTENTS, arrayOf<Parcelable>(captureImageIntent))
            mStartForResult.launch(chooserIntent)
            true
        } catch (e: ActivityNotFoundException) {
            // When no activity can take the intent, the callback is dropped and false is returned
            // to the caller.
            mFilePathCallback = null
            LibraryHelper.showMessage(requireContext(), "Cannot open file chooser")
            false
        }
    }

    /**
     * Opens a message with preset text to a fixed number. It uses the first messaging package if
     * it is installed and the second package otherwise.
     */
    private fun openWhatsapp() {
        val isWhatsAppInstalled = whatsappInstalledOrNot()
        val uri = Uri.parse("smsto:5550100000")
        val sendIntent = Intent(Intent.ACTION_SENDTO, uri)
        sendIntent.putExtra(Intent.EXTRA_TEXT, "Hello")
        if (isWhatsAppInstalled) {
            sendIntent.setPackage("com.whatsapp")
        } else {
            sendIntent.setPackage("com.whatsapp.w4b")
        }
        startActivity(sendIntent)
    }
    /**
     * Returns true when the package is installed. A missing package throws NameNotFoundException,
     * which gives false.
     */
    private fun whatsappInstalledOrNot(): Boolean {
        val pm = requireContext().packageManager
        return try {
            pm.getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    /**
     * Saves the bitmap into MediaStore images under a title of "title_" plus the current
     * milliseconds, and returns the stored entry's path as a Uri.
     */
    fun getImageUri(inContext: Context?, inImage: Bitmap): Uri {
        val bytes = ByteArrayOutputStream()
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes)
        val path = MediaStore.Images.Media.insertImage(
            inContext!!.contentResolver,
            inImage,
            "title_" + System.currentTimeMillis(),
            null
        )
        return Uri.parse(path)
    }

    /**
     * Returns true when the provider reports a SIZE greater than zero for the first row. A null
     * cursor gives false.
     */
    fun getImageSize(uri: Uri?): Boolean {
        val contentResolver = requireContext().contentResolver
        val cursor = contentResolver.query(uri!!, null, null, null, null)
        cursor?.let {
            val sizeIndex: Int = it.getColumnIndex(OpenableColumns.SIZE)
            it.moveToFirst()
            val fileSize: Float = it.getLong(sizeIndex).toFloat()
            it.close()
            return fileSize > 0
        }
        return false
    }



    /**
     * Encodes the bitmap as JPEG at quality 80 and decodes it back on the IO dispatcher. The
     * result keeps the original dimensions but carries the JPEG loss. A null input gives null.
     */
    suspend fun compressBitmap(originalBitmap: Bitmap?): Bitmap? {
        return withContext(Dispatchers.IO) {
            originalBitmap?.let {
                val stream = ByteArrayOutputStream()
                it.compress(Bitmap.CompressFormat.JPEG, 80, stream)
                val compressedBytes = stream.toByteArray()
                BitmapFactory.decodeByteArray(compressedBytes, 0, compressedBytes.size)
            }
        }
    }

    // endregion

}
