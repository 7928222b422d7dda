/*
 * Used when the picker returned an empty array. It answers mFilePathCallback with null, clears it
 * and shows the fetch-failure toast, and leaves results unchanged.
 */
package money.spense.library.fragment

import android.widget.Toast
import kotlinx.coroutines.CoroutineScope

internal class SpenseWebViewFragmentV2NoResult(
    private val fragment: SpenseWebViewFragmentV2,
    private val webInterface: SpenseWebViewFragmentV2.WebViewInterface
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        fragment.mFilePathCallback?.onReceiveValue(null)
        fragment.mFilePathCallback = null
        Toast.makeText(webInterface.context, "Unable to fetch document from device.", Toast.LENGTH_SHORT).show()
    }
}
