/*
 * Stand-in for the card SDK (com.pinelabs.pineperks), which no registry serves: see README.
 * It holds one card and guards it with a one-time code, as the SDK does with an SMS: a random
 * six-digit code is issued when the manager is made and on each resend, printed (the SMS the
 * user would read) and kept as the last code sent.
 */
package com.pinelabs.pineperks;

import android.os.Handler;
import android.os.Looper;

import com.pinelabs.pineperks.designpattern.mvvm.CardManagerObserver;
import com.pinelabs.pineperks.model.PLCardResponse;
import com.pinelabs.pineperks.screens.components.CardExpiryDateTextView;
import com.pinelabs.pineperks.screens.components.CardNumberTextView;

import java.security.SecureRandom;

public class CardManager {
    private final SecureRandom random = new SecureRandom();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final String cardNumber;
    private final String expiry;
    private String lastOtpSent;
    private boolean verified = false;

    public CardManager() {
        StringBuilder number = new StringBuilder("6");
        for (int i = 1; i < 16; i++) {
            number.append(random.nextInt(10));
        }
        cardNumber = number.toString();
        expiry = String.format("%02d/%02d", 1 + random.nextInt(12), 30 + random.nextInt(5));
        sendOtp();
    }

    public String getLastOtpSent() {
        return lastOtpSent;
    }

    public void resendOTP(CardManagerObserver observer) {
        sendOtp();
        answer(observer, 0, "OTP sent");
    }

    public void validateViewCardOTP(CardManagerObserver observer, String otp) {
        verified = lastOtpSent.equals(otp);
        if (verified) {
            answer(observer, 0, "OTP verified");
        } else {
            answer(observer, 10, "Invalid OTP");
        }
    }

    /** Shows the card in the given views; only after a valid one-time code. */
    public boolean showCard(CardNumberTextView number, CardExpiryDateTextView expiryView) {
        if (!verified) {
            return false;
        }
        number.setText(cardNumber.replaceAll("(\\d{4})(?=\\d)", "$1 "));
        expiryView.setText(expiry);
        return true;
    }

    private void sendOtp() {
        lastOtpSent = String.format("%06d", random.nextInt(1000000));
        System.out.println("Card OTP sent: " + lastOtpSent);
    }

    private void answer(CardManagerObserver observer, int code, String message) {
        mainHandler.post(() -> observer.onReceive(new PLCardResponse(code, message)));
    }
}
