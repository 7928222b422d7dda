/*
 * Turns an optional compressed bitmap into the pending callback's answer. A null bitmap, or a URI
 * that getImageSize rejects, yields null and a fetch-failure message. Otherwise the URI is
 * delivered. Each branch clears the callback afterward.
 */
package money.spense.library.fragment

import android.graphics.Bitmap
import android.net.Uri
import money.spense.library.helper.LibraryHelper

private fun setBitmapResult(
    fragment: SpenseWebViewFragment,
    compressedBitmap: Bitmap?,
    webViewInterface: SpenseWebViewFragment.WebViewInterface
) {
    if (compressedBitmap == null) {
        fragment.mFilePathCallback?.onReceiveValue(null)
        fragment.mFilePathCallback = null
        LibraryHelper.showMessage(
            fragment.requireContext(),
            "Unable to fetch document from device"
        )
    } else {
        // getImageUri converts the bitmap to a URI, since the callback takes URIs rather than
        // bitmaps.
        val imageUri: Uri = fragment.getImageUri(webViewInterface.context, compressedBitmap)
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
