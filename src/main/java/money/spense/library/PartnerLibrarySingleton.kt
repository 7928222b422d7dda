/*
 * Holds one process-wide `PartnerLibrary` built by the first `init` call; `getInstance` returns it
 * and throws until `init` has run.
 */
package money.spense.library

object PartnerLibrarySingleton {
    private var library: PartnerLibrary? = null

    fun init(
        baseUrl: String,
        deviceBindingEnabled: Boolean = true,
        backDisabledUrls: Array<String> = arrayOf("/banking/[^/]+/(saving|fixed|credit_card)$"),
        whitelistedUrls: Array<String> = arrayOf()
    ) {
        // Later `init` calls are ignored, even with different arguments.
        if (library == null) {
            library = PartnerLibrary(baseUrl, deviceBindingEnabled, backDisabledUrls, whitelistedUrls )
        }
    }

    fun getInstance(): PartnerLibrary {
        return library ?: throw IllegalStateException("SdkSingleton is not initialized. Call init() first.")
    }
}
