/*
 * Keeps a single SpenseLibrary for the process: init creates it once and ignores later calls, even
 * with different arguments, while getInstance throws until init has run.
 */
package money.spense.library

object SpenseLibrarySingleton {
    private var spenseLibrary: SpenseLibrary? = null

    fun init(
        baseUrl: String,
        backDisabledUrls: Array<String> = arrayOf("/banking/[^/]+/(saving|fixed|credit_card)$"),
        isRefreshEnabled: Boolean = false,
        openExternally: Array<String> = arrayOf()
    ) {
        if (spenseLibrary == null) {
            spenseLibrary = SpenseLibrary(baseUrl, backDisabledUrls, isRefreshEnabled, openExternally)
        }
    }

    fun getInstance(): SpenseLibrary {
        return spenseLibrary ?: throw IllegalStateException("SdkSingleton is not initialized. Call init() first.")
    }

}
