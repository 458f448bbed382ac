/*
 * Immutable outcome of one payment API call: the HTTP result plus the payment's reference,
 * checkout URL and status on success, or an error message otherwise, with any field the response
 * did not supply left null.
 */
package com.pelnerex.app.snippe;

public class SnippeApiResult {
    public final boolean httpOk;
    public final int httpCode;
    public final String paymentReference;
    public final String paymentUrl;
    public final String paymentStatus;
    public final String errorMessage;

    public SnippeApiResult(boolean httpOk, int httpCode, String paymentReference, String paymentUrl,
                           String paymentStatus, String errorMessage) {
        this.httpOk = httpOk;
        this.httpCode = httpCode;
        this.paymentReference = paymentReference;
        this.paymentUrl = paymentUrl;
        this.paymentStatus = paymentStatus;
        this.errorMessage = errorMessage;
    }
}
