package money.spense.library.fragment

import android.view.KeyEvent
import android.view.View
import android.widget.EditText

/**
 * The backward half of the OTP field chain: DEL on an empty field moves focus to the previous one.
 */
class GenericKeyEvent(private val currentView: EditText, private val previousView: EditText?) : View.OnKeyListener {
    override fun onKey(view: View?, keyCode: Int, event: KeyEvent?): Boolean {
        if (event?.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DEL
            && currentView.text.isNullOrEmpty() && previousView != null
        ) {
            previousView.requestFocus()
            return true
        }
        return false
    }
}
