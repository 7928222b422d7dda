/*
 * Finishes a file pick from a compressed bitmap. A null bitmap, or an image failing the fragment's
 * size check, sends null to the callback and shows a message. Otherwise the bitmap becomes a URI,
 * passed on as a one-element array. Every path clears the callback afterwards.
 */
package money.spense.library.fragment

import android.graphics.Bitmap
import money.spense.library.helper.LibraryHelper

internal class HandleBitmapResult(
    private val compressedBitmap: Bitmap?,
    private val fragment: WebViewFragment,
    private val webViewInterface: WebViewFragment.WebViewInterface
) {
    fun invoke() {
        if (compressedBitmap == null) {
            fragment.mFilePathCallback?.onReceiveValue(null)
            fragment.mFilePathCallback = null
            LibraryHelper.showMessage(
                fragment.requireContext(),
                "Unable to fetch document from device"
            )

            return
        }

        val imageUri = fragment.getImageUri(
            webViewInterface.context,
            compressedBitmap
        )

        // A false result rejects the image even though a URI was already created for it.
        if (fragment.getImageSize(imageUri)) {
            val newResults = arrayOf(imageUri)
            fragment.mFilePathCallback?.onReceiveValue(newResults)
            fragment.mFilePathCallback = null
        } else {
            fragment.mFilePathCallback?.onReceiveValue(null)
            fragment.mFilePathCallback = null
            LibraryHelper.showMessage(
                fragment.requireContext(),
                "Unable to fetch document from device"
            )
        }
    }
}
