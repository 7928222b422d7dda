/*
 * Checks that each singleton's getInstance throws IllegalStateException before init, and that each
 * init sets the EnvManager host, so the last init wins.
 */
package money.spense.library

import money.spense.library.helper.global.EnvManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

class SingletonTest {
    @Test
    fun getInstanceNeedsInitAndInitSetsTheHost() {
        assertThrows(IllegalStateException::class.java) { SpenseLibrarySingleton.getInstance() }
        assertThrows(IllegalStateException::class.java) { PartnerLibrarySingleton.getInstance() }
        SpenseLibrarySingleton.init("https://spense.example")
        SpenseLibrarySingleton.getInstance()
        assertEquals("https://spense.example", EnvManager.getHostName())
        PartnerLibrarySingleton.init("https://partner.example")
        PartnerLibrarySingleton.getInstance()
        assertEquals("https://partner.example", EnvManager.getHostName())
    }
}
