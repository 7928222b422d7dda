/*
 * Two suspending entry points hand work to separate block objects: one passes the result Uris, the
 * fragment and this interface into a new coroutine scope, the other runs on the Default dispatcher
 * with a nullable bitmap and returns that block's result.
 */
package money.spense.library.fragment

import android.graphics.Bitmap
import android.net.Uri
import androidx.fragment.app.Fragment
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext

class SpenseWebViewFragmentV2 : Fragment(){

   inner class WebViewInterface{
       suspend fun handleActivityResult(results: Array<Uri>){
           // coroutineScope returns only after the block and every child coroutine it launches
           // have completed.
           coroutineScope(
               SpenseWebViewFragmentV2HandleActivityResult(
                   AtomicReference(results),
                   this@SpenseWebViewFragmentV2,
                   this@WebViewInterface
               )
           )
       }
   }

    suspend fun compressBitmap(originalBitmap: Bitmap?): Bitmap? {
        // withContext moves the block off the caller's thread onto the shared CPU pool and resumes
        // the caller with its nullable result.
        return withContext(Dispatchers.Default, SpenseWebViewFragmentV2CompressBitmap(originalBitmap))
    }

}
