/*
 * Rejects an unreadable upload: the pending callback receives null, the shared URI holder is
 * emptied, the callback is dropped, and the user is shown a retry message.
 */
package money.spense.library.fragment

import android.net.Uri
import kotlin.jvm.internal.Ref
import money.spense.library.helper.LibraryHelper

internal class CorruptDocumentFallback(
    private val fragment: WebViewFragment,
    private val results: Ref.ObjectRef<Array<Uri>>
) {
    fun invoke(){
        // The unreadable document is not handed to the page
        fragment.mFilePathCallback?.onReceiveValue(null)

        results.element = arrayOf()
        fragment.mFilePathCallback = null

        // requireContext throws if the fragment is no longer attached.
        LibraryHelper.showMessage(
            fragment.requireContext(),
            "Corrupt document uploaded. Please try again"
        )
    }
}
