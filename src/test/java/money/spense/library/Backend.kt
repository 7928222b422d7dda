package money.spense.library

import android.content.Context
import android.net.Uri
import android.os.Looper
import android.webkit.WebResourceRequest
import android.webkit.WebView
import money.spense.server.SpenseServer
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration
import java.util.Base64

/**
 * The stand-in server, started once for the whole run (the library's URLs and cookies are static),
 * and the helpers the tests share.
 */
object Backend {
    val server: SpenseServer by lazy { SpenseServer(0) }
    val host: String get() = "http://127.0.0.1:${server.port()}"

    fun spense(): SpenseLibrary {
        SpenseLibrarySingleton.init(host)
        return SpenseLibrarySingleton.getInstance()
    }

    /** Logs the host app's user in, as a host does before it opens the library's screens. */
    fun login(context: Context, user: String = "user-1") {
        var answer: JSONObject? = null
        spense().initialize(context, token(user)) { answer = it }
        await { answer != null }
    }

    /** Runs the block while the backend's theme gives no primary colour. */
    fun <T> withoutPrimaryColour(block: () -> T): T {
        val primary = server.settings.getProperty("theme.primary")
        server.settings.setProperty("theme.primary", "")
        try {
            return block()
        } finally {
            server.settings.setProperty("theme.primary", primary)
        }
    }

    /** The phone network hands the text of a sent SMS to the backend. */
    fun deliverSms(text: String): Int {
        val connection = URL("$host/sms").openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.outputStream.use { it.write(text.toByteArray()) }
        return connection.responseCode
    }

    /** A well-formed three-part token whose payload holds the user and the module. */
    fun token(user: String, module: String = "home"): String {
        val encoder = Base64.getUrlEncoder().withoutPadding()
        val payload = """{"sub":"$user","module":"$module"}"""
        return listOf("""{"alg":"none"}""", payload, "signature")
            .joinToString(".") { encoder.encodeToString(it.toByteArray()) }
    }

    /** The journey screen's answer to a link the page follows: true when it leaves the WebView. */
    fun follow(webView: WebView, url: String): Boolean {
        val request = object : WebResourceRequest {
            override fun getUrl() = Uri.parse(url)
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = true
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }
        return shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, request)
    }

    /** Runs the main looper until the condition holds, as the app's main thread would. */
    fun await(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 15000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(5)
        }
        assertTrue("timed out", condition())
    }
}
