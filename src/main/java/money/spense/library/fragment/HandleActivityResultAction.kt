/*
 * Routes the first picked content URI by MIME type: PDF types go to showPdfResult, while other
 * types are loaded as a bitmap on the IO dispatcher, compressed and passed on with the web view
 * interface. Every UI outcome, including load failures and an empty pick, runs on the main
 * dispatcher.
 */
package money.spense.library.fragment

import android.net.Uri
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.IOException

suspend fun handleActivityResultAction(fragment: WebViewFragment, webViewInterface: WebViewFragment.WebViewInterface, results: Array<Uri>){
    if (results.isNotEmpty()) {
        // Only the first URI is used; any further entries are ignored.
        val uri = results[0]
        val cR = fragment.requireContext().contentResolver
        val type = cR.getType(uri)
        println("type : $type")
        println("uri image : ${uri.path}")
        // A null MIME type fails this check and falls through to bitmap loading.
        if(type?.contains("pdf") == true){
            withContext(Dispatchers.Main) {
                showPdfResult(fragment, results) }
        } else {
            try {
                val bt = withContext(Dispatchers.IO) {
                    loadBitmap(fragment, uri)
                }
                if (bt != null) {
                    val compressedBitmap = fragment.compressBitmap(bt)
                    withContext(Dispatchers.Main) {
                        showCompressedResult(compressedBitmap, fragment, webViewInterface)
                    }
                } else {
                    withContext(Dispatchers.Main) {
                        showBitmapFailure(fragment, results)
                    }
                }
            } catch (e: IOException){
                // Only IOException is caught here; other exceptions propagate to the caller.
                withContext(Dispatchers.Main) { showLoadFailure(fragment, results) }
            }
        }
    } else {
        withContext(Dispatchers.Main) {
            showNoResult(fragment)
        }
    }
}
