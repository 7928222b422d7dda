package money.spense.library.fragment

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.ByteArrayOutputStream
import kotlinx.coroutines.CoroutineScope

internal class SpenseWebViewFragmentV2CompressBitmap(
    private val originalBitmap: Bitmap?
) : suspend (CoroutineScope) -> Bitmap? {

    override suspend fun invoke(scope: CoroutineScope): Bitmap? {
        // Maximum dimensions
        val maxWidth = 1024
        val maxHeight = 1024

        // Calculate scaled dimensions while maintaining aspect ratio
        var width = originalBitmap?.width
        var height = originalBitmap?.height
        if (height!! > maxHeight || width!! > maxWidth) {
            val scale = height.toFloat() / width!!.toFloat()

            if (scale > 1) { // Image is taller than it is wide, fit to height
                height = maxHeight
                width = (height.toFloat() / scale).toInt()
            } else { // Image is wider than it is tall, fit to width
                width = maxWidth
                height = (scale * width.toFloat()).toInt()
            }
        }

        // Create a scaled bitmap with reduced dimensions
        val compressedBitmap = originalBitmap?.let { Bitmap.createScaledBitmap(it, width, height, true) }

        // Compress to JPEG with lower quality for further size reduction
        val stream = ByteArrayOutputStream()
        compressedBitmap?.compress(Bitmap.CompressFormat.JPEG, 50, stream)

        val compressedData = stream.toByteArray()
        return BitmapFactory.decodeByteArray(compressedData, 0, compressedData.size)
    }
}
