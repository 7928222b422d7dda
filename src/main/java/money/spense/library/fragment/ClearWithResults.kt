/*
 * Delivers the held URIs to the fragment's pending file callback, then empties the holder and
 * drops the callback.
 */
package money.spense.library.fragment

import android.net.Uri
import kotlin.jvm.internal.Ref

internal class ClearWithResults(
    private val fragment: WebViewFragment,
    private val results: Ref.ObjectRef<Array<Uri>>
) {
    fun invoke() {
        fragment.mFilePathCallback?.onReceiveValue(results.element)

        results.element = arrayOf()
        // With the callback cleared, a later call skips delivery entirely.
        fragment.mFilePathCallback = null
    }
}
