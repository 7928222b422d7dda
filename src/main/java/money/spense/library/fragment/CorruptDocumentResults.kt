package money.spense.library.fragment

import android.net.Uri
import kotlin.jvm.internal.Ref
import money.spense.library.helper.LibraryHelper

internal class CorruptDocumentResults(
    private val fragment: WebViewFragment,
    private val results: Ref.ObjectRef<Array<Uri>>
) {
    fun invoke(){
        fragment.mFilePathCallback?.onReceiveValue(results.element)

        results.element = arrayOf()
        fragment.mFilePathCallback = null

        LibraryHelper.showMessage(
            fragment.requireContext(),
            "Corrupt document uploaded. Please try again"
        )
    }
}
