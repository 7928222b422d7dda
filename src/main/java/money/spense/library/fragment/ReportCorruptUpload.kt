/*
 * Cancels a pending upload with a null answer, empties the results and callback, and shows the
 * user a corrupt-document message.
 */
package money.spense.library.fragment

import android.net.Uri
import kotlin.jvm.internal.Ref
import money.spense.library.helper.LibraryHelper

private fun reportCorruptUpload(fragment: SpenseWebViewFragment, results: Ref.ObjectRef<Array<Uri>>) {
    // The unreadable document is not handed to the page
    fragment.mFilePathCallback?.onReceiveValue(null)
    results.element = emptyArray()

    // With the reference dropped, a later result cannot reach this callback again.
    fragment.mFilePathCallback = null

    LibraryHelper.showMessage(
        fragment.requireContext(),
        "Corrupt document uploaded. Please try again"
    )
}
