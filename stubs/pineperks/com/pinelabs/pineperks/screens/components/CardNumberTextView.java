/* Stand-in for the card SDK (com.pinelabs.pineperks), which no registry serves: see README. */
package com.pinelabs.pineperks.screens.components;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** A text view that the card manager fills once the card may be shown. */
public class CardNumberTextView extends TextView {
    public CardNumberTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
