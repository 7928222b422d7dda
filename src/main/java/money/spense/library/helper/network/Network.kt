package money.spense.library.helper.network

import android.content.Context
import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.FormBody
import okhttp3.HttpUrl
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.json.JSONObject

/**
 * Sends one request and gives the answer as a JSONObject (empty when there is none or it is not
 * JSON). All instances share one client, so the API session's cookies are kept across calls and
 * can be handed to the WebView.
 */
class Network(context: Context?) {

    val cookies: List<Cookie>
        get() = synchronized(cookieStore) { cookieStore.values.toList() }

    fun call(url: String, method: String, body: JSONObject, headers: HashMap<String, String?> = HashMap()): JSONObject {
        val requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body.toString())
        return send(Request.Builder().url(url), method, requestBody, headers)
    }

    fun call(url: String, method: String, params: HashMap<String, String>, headers: HashMap<String, String?>): JSONObject {
        val form = FormBody.Builder()
        params.forEach { (key, value) -> form.add(key, value) }
        return send(Request.Builder().url(url), method, form.build(), headers)
    }

    private fun send(builder: Request.Builder, method: String, body: RequestBody?, headers: HashMap<String, String?>): JSONObject {
        // A header without a value (no ANDROID_ID, say) is left out: OkHttp refuses null values
        headers.forEach { (key, value) -> if (value != null) builder.header(key, value) }
        // A GET carries no body
        builder.method(method, if (method == "GET") null else body)
        return try {
            client.newCall(builder.build()).execute().use { response ->
                val text = response.body()?.string().orEmpty()
                if (text.trim().startsWith("{")) JSONObject(text) else JSONObject()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            JSONObject()
        }
    }

    companion object {
        private val cookieStore = LinkedHashMap<String, Cookie>()

        private val client = OkHttpClient.Builder()
            .cookieJar(object : CookieJar {
                override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
                    synchronized(cookieStore) {
                        cookies.forEach { cookieStore[it.domain() + it.path() + it.name()] = it }
                    }
                }

                override fun loadForRequest(url: HttpUrl): List<Cookie> {
                    synchronized(cookieStore) {
                        cookieStore.values.removeAll { it.expiresAt() < System.currentTimeMillis() }
                        return cookieStore.values.filter { it.matches(url) }
                    }
                }
            })
            .build()
    }
}
