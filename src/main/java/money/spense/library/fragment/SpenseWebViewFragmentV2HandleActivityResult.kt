/*
 * Routes a picked document to the page. It reads the first Uri in results and asks the content
 * resolver for its MIME type. A PDF is passed straight through on Main by PdfResult. Any other
 * type is loaded as a bitmap on IO, compressed by the fragment and handed to CompressedResult on
 * Main. A null bitmap goes to BitmapFailure, an IOException to LoadFailure, and an empty array to
 * NoResult. Each of those steps answers and clears mFilePathCallback.
 */
package money.spense.library.fragment

import android.graphics.Bitmap
import android.net.Uri
import java.io.IOException
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class SpenseWebViewFragmentV2HandleActivityResult(
    private val results: AtomicReference<Array<Uri>?>,
    private val fragment: SpenseWebViewFragmentV2,
    private val webViewInterface: SpenseWebViewFragmentV2.WebViewInterface
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // results must already hold an array; an empty one, not null, means nothing was picked.
        if (results.get()!!.isNotEmpty()){
            val uri = results.get()!![0]
            val type = fragment.requireContext().contentResolver.getType(uri)
            println("type : $type")
            println("uri image : ${uri.path}")
            // Example: "application/pdf" takes the PDF branch. "image/jpeg", or a null type, takes
            // the bitmap branch.
            if (type?.contains("pdf") == true){
                withContext(
                    Dispatchers.Main,
                    SpenseWebViewFragmentV2PdfResult(fragment, results)
                )
            }
            else{
                // Only IOException is caught here; other exceptions from loading or compressing
                // leave this coroutine.
                try {
                    val bitmap: Bitmap? = withContext(
                        Dispatchers.IO,
                        SpenseWebViewFragmentV2LoadBitmap(fragment, uri)
                    )
                    if (bitmap != null) {
                        // compressBitmap runs in the caller's context, between the IO load and the
                        // Main hand-off.
                        val compressed = fragment.compressBitmap(bitmap)
                        withContext(
                            Dispatchers.Main,
                            SpenseWebViewFragmentV2CompressedResult(compressed, fragment, webViewInterface)
                        )
                    } else {
                        withContext(
                            Dispatchers.Main,
                            SpenseWebViewFragmentV2BitmapFailure(fragment, results, webViewInterface)
                        )
                    }
                } catch (e: IOException) {
                    withContext(
                        Dispatchers.Main,
                        SpenseWebViewFragmentV2LoadFailure(fragment, results, webViewInterface)
                    )
                }

            }
        }
        else{
            withContext(
                Dispatchers.Main,
                SpenseWebViewFragmentV2NoResult(fragment, webViewInterface)
            )
        }
    }
}
