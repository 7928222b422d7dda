/*
 * Moves focus forward along a row of OTP fields: after each edit of the watched field, a
 * single-character entry sends focus to the next field. Only afterTextChanged acts; the other two
 * callbacks are empty.
 */
package money.spense.library.ppi

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

import money.spense.library.R

class OtpGenericTextWatcher  // the TextWatcher constructor to which we send 2 editText views i.e. the 1st on which user types otp and 2nd to shift focus to

    (// the editText fields on which the user types the otp
    private val currentView: EditText,
    // the next editText field to which the focus is to be changed automatically
    private val nextView: EditText?
) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(editable: Editable) {
        val text = editable.toString()
        // once the user enters the input the focus will get changed and the cursor will come to the next editText
        if (currentView.id != R.id.otpDigit6) {
            // Only exactly one character triggers the move, so clearing the field or pasting two
            // or more characters leaves focus in place.
            if (text.length == 1) {
                nextView!!.requestFocus()
            }
        }
    }
}
