/*
 * Decodes the full image at the Uri through MediaStore with the fragment's content resolver. It
 * needs the fragment attached, and read errors surface as IOException to the caller.
 */
package money.spense.library.fragment

import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import kotlinx.coroutines.CoroutineScope

internal class SpenseWebViewFragmentV2LoadBitmap(
    private val fragment: SpenseWebViewFragmentV2,
    private val uri: Uri
) : suspend (CoroutineScope) -> Bitmap {

    override suspend fun invoke(scope: CoroutineScope): Bitmap {
        return MediaStore.Images.Media.getBitmap(fragment.requireContext().contentResolver, uri)
    }
}
