package money.spense.library.fragment

import android.net.Uri
import kotlin.jvm.internal.Ref
import money.spense.library.helper.LibraryHelper

private fun reportCorruptUploadRetry(fragment: SpenseWebViewFragment, results: Ref.ObjectRef<Array<Uri>>) {
    fragment.mFilePathCallback?.onReceiveValue(results.element)
    results.element = emptyArray()

    fragment.mFilePathCallback = null

    LibraryHelper.showMessage(
        fragment.requireContext(),
        "Corrupt document uploaded. Please try again"
    )
}
