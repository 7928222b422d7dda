/*
 * Decodes the image at a content URI into a bitmap through the fragment's content resolver.
 */
package money.spense.library.fragment

import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore

private fun loadBitmap(fragment: SpenseWebViewFragment, uri: Uri): Bitmap {
    return MediaStore.Images.Media.getBitmap(
        fragment.requireContext().contentResolver,
        uri
    )
}
