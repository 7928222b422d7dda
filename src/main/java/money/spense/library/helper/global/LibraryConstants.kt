/*
 * Mutable app-wide settings for colors, device binding, URL lists and refresh, which any caller
 * can reassign at runtime.
 */
package money.spense.library.helper.global

import android.graphics.Color

object LibraryConstants {
    var primaryColor = Color.parseColor("#350793")
    var secondaryColor = Color.parseColor("#350793")
    var deviceBindingEnabled = true
    var openExternally = arrayOf("")
    /**
     * As a regex, this matches paths ending in /banking/, then one segment without a slash, then
     * saving, fixed or credit_card.
     */
    var cannotGoBackUrls = arrayOf("/banking/[^/]+/(saving|fixed|credit_card)$")
    var whitelistedUrls = arrayOf("")
    var isRefreshEnabled = false
}
