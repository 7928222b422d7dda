/*
 * Handles a file picked for the web view by its content type: PDFs go to the PDF handler, and
 * anything else is loaded as a bitmap, compressed and sent to the web view interface. Separate
 * handlers cover no file, a null bitmap and read errors, and each handler call runs on the main
 * dispatcher.
 */
package money.spense.library.fragment

import android.content.ContentResolver
import android.graphics.Bitmap
import android.net.Uri
import java.io.IOException
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun handleWebViewActivityResult(
    fragment: SpenseWebViewFragment,
    webViewInterface: SpenseWebViewFragment.WebViewInterface,
    results: Ref.ObjectRef<Array<Uri>?>
) {
    // Requires results.element to be set; only the first URI is processed even if several were
    // picked.
    if (results.element!!.isNotEmpty()) {
        val uri = results.element!![0]
        val cR: ContentResolver = fragment.requireContext().contentResolver
        val type = cR.getType(uri)
        println("type : $type")
        println("uri image : ${uri.path}")
        // A null MIME type fails this check and takes the image path.
        if (type?.contains("pdf") == true) {
            //a pdf file
            withContext(Dispatchers.Main) {
                pdfResultTask(fragment, results)
            }
        } else { //an image file
            try {
                // Reading the URI blocks, so it runs on the IO dispatcher.
                val bt: Bitmap? = withContext(Dispatchers.IO) {
                    bitmapFromUri(fragment, uri)
                }
                if (bt != null) {
                    val compressed: Bitmap? = fragment.compressBitmap(bt)
                    withContext(Dispatchers.Main) {
                        sendCompressedBitmap(compressed, fragment, webViewInterface)
                    }
                } else {
                    withContext(Dispatchers.Main) {
                        emptyBitmapTask(fragment, results)
                    }
                }
            } catch (e: IOException) {
                // An IOException while loading goes to the error handler instead of propagating to
                // the caller.
                withContext(Dispatchers.Main) {
                    imageErrorTask(fragment, results)
                }
            }
        }
    } else {
        withContext(Dispatchers.Main) {
            noImageTask(fragment)
        }
    }
}
