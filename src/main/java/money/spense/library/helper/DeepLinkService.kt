/*
 * Routes an incoming intent whose URI host is "spense" and whose first path segment is "load", in
 * any letter case, to the opener activity. It passes along, as the slug, the text that follows
 * "<host>/load" in the URI string.
 */
package money.spense.library.helper

import android.content.Context
import android.content.Intent
import android.net.Uri

import androidx.activity.result.ActivityResultLauncher

object DeepLinkService {
    fun handleDeepLinkFromIntent(context: Context, intent: Intent, launcher: ActivityResultLauncher<Intent>) {
        val deepLinkData = extractDeepLinkData(intent)
        if (deepLinkData != null) {
            println(deepLinkData)
            if (deepLinkData[0].equals("load", true)) {
                println(intent.data)
                val slug =
                    intent.data.toString().substringAfter("${intent.data?.host}/load")

                LibraryHelper.startSpenseOpenerActivity(context, slug, launcher)
            }
        }
    }

    private fun extractDeepLinkData(intent: Intent): List<String>? {
        return if (intent.data?.host.equals("spense", ignoreCase = true)) {
            // For the path "/load/abc", splitting gives ["", "load", "abc"] and index 1 is "load".
            // The second split therefore returns ["load"], a single-element list.
            intent.data?.path?.split("/")?.getOrNull(1)?.split("/")
        } else {
            null
        }
    }
}
