/*
 * Shrinks a bitmap so neither side exceeds 1024 px, then re-encodes it as JPEG at quality 50 in
 * memory and decodes those bytes into a new Bitmap, trading quality for size.
 */
package money.spense.library.fragment

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.ByteArrayOutputStream

internal fun compressBitmapData(originalBitmap: Bitmap): Bitmap? {

    //if either side is larger than 1024 px, scale it down keeping the aspect ratio
    var width: Int = originalBitmap.width
    var height: Int = originalBitmap.height
    if (height > 1024 || width > 1024) {
        val bitmapRatio = height.toFloat() / width.toFloat()
        // A 2000x3000 image gives ratio 1.5, so height becomes 1024 and width 682; a 3000x2000
        // image gives 0.667, so width 1024 and height 682.
        if (bitmapRatio > 1) {
            height = 1024
            width = (height / bitmapRatio).toInt()
        } else {
            width = 1024
            height = (width * bitmapRatio).toInt()
        }
    }
    val compressedBitmap = Bitmap.createScaledBitmap(originalBitmap, width, height, true)
    val outputStream = ByteArrayOutputStream()
    compressedBitmap.compress(Bitmap.CompressFormat.JPEG, 50, outputStream)
    val compressedData = outputStream.toByteArray()
    // Returns null if the JPEG bytes cannot be decoded.
    return BitmapFactory.decodeByteArray(compressedData, 0, compressedData.size)
}
