/*
 * Mutable global settings that any code can overwrite at runtime: two parsed colors, URL lists and
 * a refresh flag.
 */
package money.spense.library.helper.global

import android.graphics.Color

object SpenseConstants {
    var primaryColor = Color.parseColor("#350793")
    var secondaryColor = Color.parseColor("#350793")
    /**
     * The regex matches paths such as /banking/abc/saving that end in saving, fixed or
     * credit_card.
     */
    var cannotGoBackUrls = arrayOf("/banking/[^/]+/(saving|fixed|credit_card)$")
    var isRefreshEnabled = false
    var openExternally: Array<String> = arrayOf("")

}
