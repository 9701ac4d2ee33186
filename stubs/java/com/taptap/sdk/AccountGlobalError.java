// A plain stand-in for the TapTap login client library (com.taptap.sdk), which is not served here.
package com.taptap.sdk;

public class AccountGlobalError {
    private final String message;

    AccountGlobalError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
