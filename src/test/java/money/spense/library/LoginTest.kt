/*
 * Drives the library's initialize and checkLogin against the backend, and checks the callback
 * answer, the colours kept in LibraryConstants and preferences, and the sessions the server holds.
 * Each call answers asynchronously, so each test sets a nullable answer in the callback and waits
 * with Backend.await until it is filled.
 */
package money.spense.library

import android.graphics.Color
import money.spense.library.helper.global.LibraryConstants
import money.spense.library.helper.global.SharedPreferenceManager
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class LoginTest {
    private val context = RuntimeEnvironment.getApplication()

    @Before
    fun freshServer() {
        // Each test counts or inspects server sessions, so earlier logins from other tests must
        // not be left over.
        Backend.server.sessions.clear()
    }

    @Test
    fun initializeLogsInAppliesTheThemeAndKeepsTheSession() {
        val library = Backend.spense()
        var answer: JSONObject? = null
        library.initialize(context, Backend.token("user-7")) { answer = it }
        Backend.await { answer != null }

        assertEquals("user-7", answer!!.getString("user_id"))
        assertNotNull(library.banking)
        // Both colours must match the theme the server's /themes answer builds from its settings,
        // so changing those settings breaks these lines.
        assertEquals(Color.rgb(12, 84, 160), LibraryConstants.primaryColor)
        assertEquals(Color.rgb(230, 81, 0), LibraryConstants.secondaryColor)
        // The default 0 is returned when no secondary colour was stored, so this also proves
        // initialize persisted it.
        assertEquals(Color.rgb(230, 81, 0), SharedPreferenceManager(context)["secondary_color", 0])

        // A second initialize with another user's token must answer is_loggedin and open no
        // session, so the server keeps only the user-7 session.
        answer = null
        library.initialize(context, Backend.token("user-8")) { answer = it }
        Backend.await { answer != null }
        assertTrue(answer!!.getBoolean("is_loggedin"))
        assertEquals(listOf("user-7"), Backend.server.sessions.values.map { it.userId })
    }

    @Test
    fun malformedTokenGetsTheServersRefusal() {
        var answer: JSONObject? = null
        // The server splits the token on dots; "not-a-token" has one part, so its payload is
        // empty, login answers type danger with "Invalid token" and no session is stored.
        Backend.spense().initialize(context, "not-a-token") { answer = it }
        Backend.await { answer != null }

        assertEquals("danger", answer!!.getString("type"))
        assertFalse(answer!!.has("user_id"))
        assertTrue(Backend.server.sessions.isEmpty())
    }

    @Test
    fun loginAndCheckLoginAlwaysAnswerTheCaller() {
        var answer: JSONObject? = null
        // The login must still answer with user_id when run inside Backend.withoutPrimaryColour.
        Backend.withoutPrimaryColour {
            Backend.spense().initialize(context, Backend.token("user-5")) { answer = it }
            Backend.await { answer != null }
        }
        assertEquals("user-5", answer!!.getString("user_id"))

        // a stored key without its public part: nothing is sent, and the caller still hears back
        SharedPreferenceManager(context).addDetailToSharedPreferences("key_web", """{"web":{"kid":"old"}}""")
        answer = null
        Backend.spense().checkLogin(context) { answer = it }
        Backend.await { answer != null }
        // A length of 0 means an empty JSON object, not a danger answer.
        assertEquals(0, answer!!.length())
    }
}
