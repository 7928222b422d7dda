/* Stand-in for the card SDK (com.pinelabs.pineperks), which no registry serves: see README. */
package com.pinelabs.pineperks.model;

/** One answer of the card manager: code 0 is success, 10 a wrong one-time code. */
public class PLCardResponse {
    private final int responseCode;
    private final String responseMessage;

    public PLCardResponse(int responseCode, String responseMessage) {
        this.responseCode = responseCode;
        this.responseMessage = responseMessage;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getResponseMessage() {
        return responseMessage;
    }
}
