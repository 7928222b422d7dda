package money.spense.library.fragment

import android.graphics.Bitmap
import android.net.Uri
import java.io.IOException
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class SpenseWebViewFragmentV2WebViewInterfaceHandleActivityResultClosure2(
    private val results: AtomicReference<Array<Uri>?>,
    private val fragment: SpenseWebViewFragmentV2,
    private val webViewInterface: SpenseWebViewFragmentV2.WebViewInterface
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        if (results.get()!!.isNotEmpty()){
            val uri = results.get()!![0]
            val type = fragment.requireContext().contentResolver.getType(uri)
            println("type : $type")
            println("uri image : ${uri.path}")
            if (type?.contains("pdf") == true){
                withContext(
                    Dispatchers.Main,
                    SpenseWebViewFragmentV2WebViewInterfaceHandleActivityResultClosure2x1(fragment, results)
                )
            }
            else{
                try {
                    val bt1: Bitmap? = withContext(
                        Dispatchers.IO,
                        SpenseWebViewFragmentV2WebViewInterfaceHandleActivityResultBtClosure2x1(fragment, uri)
                    )
                    if (bt1 != null) {
                        val compressed = fragment.compressBitmap(bt1)
                        withContext(
                            Dispatchers.Main,
                            SpenseWebViewFragmentV2WebViewInterfaceHandleActivityResultClosure2x2(compressed, fragment, webViewInterface)
                        )
                    } else {
                        withContext(
                            Dispatchers.Main,
                            SpenseWebViewFragmentV2WebViewInterfaceHandleActivityResultClosure2x3(fragment, results, webViewInterface)
                        )
                    }
                } catch (e: IOException) {
                    withContext(
                        Dispatchers.Main,
                        SpenseWebViewFragmentV2WebViewInterfaceHandleActivityResultClosure2x4(fragment, results, webViewInterface)
                    )
                }

            }
        }
        else{
            withContext(
                Dispatchers.Main,
                SpenseWebViewFragmentV2WebViewInterfaceHandleActivityResultClosure2x5(fragment, webViewInterface)
            )
        }
    }
}
