/*
 * Passes the picked Uris to mFilePathCallback unchanged and uncompressed, then empties results and
 * clears the callback. For a PDF, this is the whole reply.
 */
package money.spense.library.fragment

import android.net.Uri
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope

internal class SpenseWebViewFragmentV2PdfResult(
    private val fragment: SpenseWebViewFragmentV2,
    private val results: AtomicReference<Array<Uri>?>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        fragment.mFilePathCallback?.onReceiveValue(results.get())
        results.set(emptyArray())
        fragment.mFilePathCallback = null
    }
}
