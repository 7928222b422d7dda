/*
 * Gives the page either the compressed image or nothing, on the main thread. A null bitmap, or one
 * whose saved Uri fails fragment.getImageSize, answers mFilePathCallback with null and shows the
 * same toast. Otherwise the Uri from fragment.getImageUri is passed on as a one-element array.
 */
package money.spense.library.fragment

import android.graphics.Bitmap
import android.widget.Toast
import kotlinx.coroutines.CoroutineScope

internal class SpenseWebViewFragmentV2CompressedResult(
    private val compressedBitmap: Bitmap?,
    private val fragment: SpenseWebViewFragmentV2,
    private val webInterface: SpenseWebViewFragmentV2.WebViewInterface
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        if (compressedBitmap == null) {
            fragment.mFilePathCallback?.onReceiveValue(null)
            fragment.mFilePathCallback = null
            Toast.makeText(webInterface.context, "Unable to fetch document from device.", Toast.LENGTH_SHORT).show()
        } else {
            val imageUri = fragment.getImageUri(webInterface.context, compressedBitmap)
            if (fragment.getImageSize(imageUri)) {
                val newResults = arrayOf(imageUri)
                fragment.mFilePathCallback?.onReceiveValue(newResults)
                // Cleared in every branch, so the callback is answered once per pick.
                fragment.mFilePathCallback = null
            } else {
                fragment.mFilePathCallback?.onReceiveValue(null)
                fragment.mFilePathCallback = null
                Toast.makeText(webInterface.context, "Unable to fetch document from device.", Toast.LENGTH_SHORT).show()
            }
        }
    }
}
