/* Stand-in for the card SDK (com.pinelabs.pineperks), which no registry serves: see README. */
package com.pinelabs.pineperks.designpattern.mvvm;

import com.pinelabs.pineperks.model.PLCardResponse;

/** Receives the card manager's answers, on the main thread. */
public interface CardManagerObserver {
    void onReceive(PLCardResponse response);
}
