/*
 * Tests the journey screens that load backend slugs in a WebView: opening through
 * SpenseOpenerActivity, the fragment, deep links, notifications, URL rules, back handling, the
 * JavaScript bridge, file choosing and pull-to-refresh. Before each test the library is set up
 * again with refresh on and "/statement.pdf" marked to open outside the app. Most tests then build
 * the opener from the intent that open() queued on the application context. WebView behaviour is
 * driven through Robolectric shadows: links are followed with Backend.follow, history entries are
 * pushed by hand, and the chrome client is called directly.
 */
package money.spense.library

import android.app.Activity
import android.app.NotificationManager
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.provider.MediaStore
import android.view.MotionEvent
import android.webkit.ConsoleMessage
import android.webkit.CookieManager
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import money.spense.library.fragment.WebViewFragment
import money.spense.library.helper.LibraryHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class JourneyTest {
    private val context = RuntimeEnvironment.getApplication()

    /**
     * Runs before every test, so the options hold even in tests that never log in.
     */
    @Before
    fun initWithOptions() {
        SpenseLibrarySingleton.init(Backend.host, isRefreshEnabled = true, openExternally = arrayOf("/statement.pdf"))
    }

    /**
     * open() only queues an intent on the application context. The test takes that intent and
     * builds the opener from it, so the opener gets exactly the slug extra open() set.
     */
    private fun opener(slug: String): SpenseOpenerActivity {
        SpenseLibrarySingleton.getInstance().open(context, slug)
        val intent = shadowOf(context).nextStartedActivity
        return Robolectric.buildActivity(SpenseOpenerActivity::class.java, intent).setup().get()
    }

    private fun webViewOf(activity: Activity) = activity.findViewById<WebView>(R.id.webView)

    @Test
    fun openShowsTheJourneyWithTheSessionCookie() {
        Backend.login(context)
        val activity = opener("/banking/axis/saving")
        assertEquals("/banking/axis/saving", activity.intent.getStringExtra("slug"))
        // The loaded URL is the host followed by the slug unchanged.
        assertEquals(Backend.host + "/banking/axis/saving", shadowOf(webViewOf(activity)).lastLoadedUrl)
        assertTrue(CookieManager.getInstance().getCookie("https://127.0.0.1").contains("session="))
        assertTrue(activity.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh).isEnabled)
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, webViewOf(activity).settings.mixedContentMode)
    }

    @Test
    fun getFragmentLoadsTheSlugInAHostActivity() {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // commitNow attaches the fragment at once, so its WebView exists before the lookup on the
        // next line.
        host.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, SpenseLibrarySingleton.getInstance().getFragment("/home")).commitNow()
        assertEquals(Backend.host + "/home", shadowOf(webViewOf(host)).lastLoadedUrl)
    }

    @Test
    fun deepLinkOpensItsSlug() {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // A registered launcher that ignores results; handleDeepLink needs one to start the
        // journey.
        val launcher = host.activityResultRegistry.register("journey", ActivityResultContracts.StartActivityForResult()) {}
        val library = SpenseLibrarySingleton.getInstance()

        library.handleDeepLink(host, Intent(Intent.ACTION_VIEW, Uri.parse("https://spense/load/banking/x/saving")), launcher)
        assertEquals("/banking/x/saving", shadowOf(host).nextStartedActivityForResult.intent.getStringExtra("slug"))
        library.handleDeepLink(host, Intent(Intent.ACTION_VIEW, Uri.parse("https://other/load/banking/x/saving")), launcher)
        assertNull(shadowOf(host).nextStartedActivityForResult)
    }

    @Test
    fun notificationOpensTheJourney() {
        LibraryHelper.showNotification(
            context, mapOf("title" to "Hello", "body" to "Your statement is ready", "slug" to "/banking/x/saving"),
            android.R.drawable.ic_dialog_info, Uri.parse("content://settings/system/notification_sound")
        )
        val notifications = shadowOf(context.getSystemService(NotificationManager::class.java))
        // The notification may be posted after asynchronous work, so the test waits until exactly
        // one exists.
        Backend.await { notifications.allNotifications.size == 1 }
        // The intent saved in the notification's content PendingIntent is what a tap would start:
        // the opener with the slug.
        val tap = shadowOf(notifications.allNotifications[0].contentIntent).savedIntent
        assertEquals(SpenseOpenerActivity::class.java.name, tap.component!!.className)
        assertEquals("/banking/x/saving", tap.getStringExtra("slug"))
    }

    @Test
    fun journeyScreenFollowsItsUrlRules() {
        val activity = opener("/home")
        val webView = webViewOf(activity)
        // follow returns false when the WebView keeps the load. Both a same-host page and a page
        // on another host stay inside.
        assertFalse(Backend.follow(webView, Backend.host + "/banking/axis/fixed"))
        assertFalse(Backend.follow(webView, "https://elsewhere.example/page"))
        // A path listed in openExternally returns true and starts ACTION_VIEW with the full URL.
        assertTrue(Backend.follow(webView, Backend.host + "/statement.pdf"))
        val external = shadowOf(context).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, external.action)
        assertEquals(Backend.host + "/statement.pdf", external.dataString)

        // /session-expired also leaves the WebView, finishing the screen with 401.
        assertTrue(Backend.follow(webView, Backend.host + "/session-expired"))
        assertTrue(activity.isFinishing)
        assertEquals(401, shadowOf(activity).resultCode)
    }

    @Test
    fun backStaysOnPagesThatDisableIt() {
        val activity = opener("/home")
        val webView = webViewOf(activity)
        // With two history entries, back goes back once in the WebView instead of finishing.
        shadowOf(webView).pushEntryToHistory(Backend.host + "/home")
        shadowOf(webView).pushEntryToHistory(Backend.host + "/other")
        activity.onBackPressedDispatcher.onBackPressed()
        assertFalse(activity.isFinishing)
        assertEquals(1, shadowOf(webView).goBackInvocations)

        // With /banking/axis/saving on top, back finishes the screen with 307 instead of going
        // back.
        shadowOf(webView).pushEntryToHistory(Backend.host + "/banking/axis/saving")
        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(activity.isFinishing)
        assertEquals(307, shadowOf(activity).resultCode)
    }

    @Test
    fun pageMessagesReachTheApp() {
        val activity = opener("/home")
        val webView = webViewOf(activity)
        // The bridge object the page reaches under the name "android".
        val bridge = shadowOf(webView).getJavascriptInterface("android") as WebViewFragment.WebViewInterface
        // The first param of sendDataToWeb reaches receiveDataFromAndroid as a double-quoted
        // string literal with its inner quotes escaped by backslashes. Idling runs the call the
        // bridge posts to the main thread.
        bridge.dispatchEventToApp("""{"function_name":"sendDataToWeb","params":[{"card":"ready"}]}""")
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals("""javascript:receiveDataFromAndroid("{\"card\":\"ready\"}")""", shadowOf(webView).lastEvaluatedJavascript)
        // A single quote inside the data is left as it is, since the literal is delimited by
        // double quotes.
        bridge.dispatchEventToApp("""{"function_name":"sendDataToWeb","params":[{"name":"O'Brien"}]}""")
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals("""javascript:receiveDataFromAndroid("{\"name\":\"O'Brien\"}")""", shadowOf(webView).lastEvaluatedJavascript)

        // A console message of "go /exit" must finish the screen.
        shadowOf(webView).webChromeClient.onConsoleMessage(ConsoleMessage("go /exit", "", 1, ConsoleMessage.MessageLevel.LOG))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun chosenFilesReachThePage() {
        // Two instances of the same provider class: files picked by the user come from
        // "money.spense.test.files", and camera output goes to "media". Each instance keeps its
        // own type map.
        val files = Robolectric.setupContentProvider(Files::class.java, "money.spense.test.files")
        val media = Robolectric.setupContentProvider(Files::class.java, "media")
        files.add("statement.pdf", "application/pdf", "%PDF-1.4".toByteArray())
        files.add("photo.png", "image/png", ByteArray(64) { it.toByte() })
        // "scan" gets no type, so getType returns null for it.
        files.add("scan", null, ByteArray(64) { it.toByte() })
        val camera = ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "camera"; name = "camera.Capture" } }
        // A resolvable capture activity and the camera permission let the chooser offer a photo
        // option.
        shadowOf(context.packageManager).addResolveInfoForIntent(Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera)
        shadowOf(context).grantPermissions(android.Manifest.permission.CAMERA)
        val activity = opener("/upload")
        val webView = webViewOf(activity)
        val params = object : WebChromeClient.FileChooserParams() {
            override fun getMode() = MODE_OPEN
            override fun getAcceptTypes() = arrayOf("image/*", "application/pdf")
            override fun isCaptureEnabled() = false
            override fun getTitle() = null
            override fun getFilenameHint() = null
            override fun createIntent() = Intent()
        }
        // a file whose type the provider does not know, and a camera that answers with an empty intent
        for (name in listOf("statement.pdf", "photo.png", "scan", "camera")) {
            var chosen: Array<Uri>? = null
            // Each round opens the chooser through the chrome client and records what the page
            // would receive.
            shadowOf(webView).webChromeClient.onShowFileChooser(webView, ValueCallback { chosen = it }, params)
            val chooser = shadowOf(activity).nextStartedActivityForResult
            assertEquals(Intent.ACTION_CHOOSER, chooser.intent.action)
            val answer = if (name == "camera") {
                // The capture intent is the first initial intent, and its EXTRA_OUTPUT URI names
                // the photo. The test writes that file into the media provider and answers with an
                // empty intent, as a camera that saved to that URI would.
                val capture = chooser.intent.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)!![0] as Intent
                val photo = capture.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
                media.add(photo.lastPathSegment!!, "image/jpeg", ByteArray(64) { it.toByte() })
                Intent()
            } else {
                Intent().setData(Uri.parse("content://money.spense.test.files/$name"))
            }
            shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, answer)
            // The answer may be handled asynchronously, so the test waits until the callback has
            // fired.
            Backend.await { chosen != null }
            assertEquals(1, chosen!!.size)
            // A PDF comes back as the same URI, while the image, the untyped scan and the camera
            // photo come back under the "media" authority.
            if (name.endsWith(".pdf")) assertEquals(answer.data, chosen!![0]) else assertEquals("media", chosen!![0].authority)
        }
    }

    @Test
    fun spenseWebViewEnablesRefreshOnlyForAPullAtTheTop() {
        // The view is built on its own with a SwipeRefreshLayout attached, so only its touch
        // handling is exercised.
        val webView = SpenseWebView(context, Robolectric.buildAttributeSet().build())
        val refresh = SwipeRefreshLayout(context)
        webView.swipeRefreshLayout = refresh
        // Each touch is sent at x = 10 with the given y, and nothing is laid out or scrolled.
        fun touch(action: Int, y: Float) = webView.onTouchEvent(MotionEvent.obtain(0, 0, action, 10f, y, 0))

        // In the first gesture, a down at y = 100 and a single move to 170, 70 px lower, turn
        // refresh on, and a cancel leaves it on.
        touch(MotionEvent.ACTION_DOWN, 100f)
        touch(MotionEvent.ACTION_MOVE, 170f)
        assertTrue(refresh.isEnabled)
        touch(MotionEvent.ACTION_CANCEL, 170f)
        assertTrue(refresh.isEnabled)
        // In the second gesture, the down turns refresh off at once. A first move of 30 px to y =
        // 130 keeps it off, and it stays off through the move to 170 and the up.
        touch(MotionEvent.ACTION_DOWN, 100f)
        assertFalse(refresh.isEnabled)
        touch(MotionEvent.ACTION_MOVE, 130f)
        assertFalse(refresh.isEnabled)
        touch(MotionEvent.ACTION_MOVE, 170f)
        touch(MotionEvent.ACTION_UP, 170f)
        assertFalse(refresh.isEnabled)
    }
}
