package money.spense.library.fragment

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.ByteArrayOutputStream

fun compressBitmapAction(originalBitmap: Bitmap?): Bitmap? {
    val maxDimension = 1024
    val originalWidth = originalBitmap?.width
    val originalHeight = originalBitmap?.height
    var width: Int = originalWidth!!
    var height: Int = originalHeight!!

    // Calculate the new dimensions
    if (height > maxDimension || width > maxDimension) {
        val aspectRatio = height.toFloat() / width.toFloat()
        if (aspectRatio > 1) { // portrait image
            height = maxDimension
            width = (height.toFloat() / aspectRatio).toInt()
        } else { // landscape image
            width = maxDimension
            height = (width.toFloat() * aspectRatio).toInt()
        }
    }

    // Create a new scaled bitmap
    val compressedBitmap = originalBitmap?.let {
        Bitmap.createScaledBitmap(
            it,
            width,
            height,
            true
        )
    }

    // Convert the bitmap to a byte array
    val stream = ByteArrayOutputStream()
    compressedBitmap?.compress(Bitmap.CompressFormat.JPEG, 50, stream)
    val compressedData: ByteArray = stream.toByteArray()

    // Recreate the bitmap from the byte array
    return BitmapFactory.decodeByteArray(compressedData, 0, compressedData.size)
}
