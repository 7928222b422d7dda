/*
 * Hands the collected URIs to the pending callback, then empties the results and releases the
 * callback.
 */
package money.spense.library.fragment

import android.net.Uri
import kotlin.jvm.internal.Ref

private fun clearFilePathCallback(fragment: SpenseWebViewFragment, results: Ref.ObjectRef<Array<Uri>>) {
    fragment.mFilePathCallback?.onReceiveValue(results.element)
    results.element = emptyArray()

    fragment.mFilePathCallback = null
}
