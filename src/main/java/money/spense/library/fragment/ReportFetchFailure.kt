/*
 * Answers the pending callback with null, forgets it, and tells the user the document could not be
 * fetched.
 */
package money.spense.library.fragment

import money.spense.library.helper.LibraryHelper

private fun reportFetchFailure(fragment: SpenseWebViewFragment) {
    fragment.mFilePathCallback?.onReceiveValue(null)
    fragment.mFilePathCallback = null

    LibraryHelper.showMessage(
        fragment.requireContext(),
        "Unable to fetch document from device"
    )
}
