/*
 * Runs on the main thread when the picked file gave no bitmap. It answers the pending
 * mFilePathCallback with null, empties the shared results and clears the callback so it is
 * answered only once. It then tells the user with a toast.
 */
package money.spense.library.fragment

import android.net.Uri
import android.widget.Toast
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope

internal class SpenseWebViewFragmentV2BitmapFailure(
    private val fragment: SpenseWebViewFragmentV2,
    private val results: AtomicReference<Array<Uri>?>,
    private val webInterface: SpenseWebViewFragmentV2.WebViewInterface
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // The unreadable document is not handed to the page
        fragment.mFilePathCallback?.onReceiveValue(null)
        results.set(emptyArray())
        fragment.mFilePathCallback = null
        Toast.makeText(webInterface.context, "Corrupt document uploaded. Please try again.", Toast.LENGTH_SHORT).show()
    }
}
