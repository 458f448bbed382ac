/*
 * Builds the JSON body for a card payment: amount in TZS with redirect and cancel URLs, the
 * payer's phone, name and email, fixed address fields, and metadata tagging the unlock. The
 * returned object is meant to be passed to SnippeClient.createPayment.
 */
package com.pelnerex.app.snippe;

import org.json.JSONException;
import org.json.JSONObject;

/** JSON body builder for POST /v1/payments. */
public final class SnippePaymentJson {

    /**
     * Used for redirect_url when the caller passes null; the cancel default is the same URL.
     */
    public static final String DEFAULT_REDIRECT_URL = "https://snippe.sh";
    public static final String DEFAULT_CANCEL_URL = "https://snippe.sh";

    private SnippePaymentJson() {}

    /**
     * Card checkout payment body; {@code unlockMetadataValue} is sent as metadata "unlock".
     * Null redirect/cancel URLs fall back to the defaults.
     */
    public static JSONObject cardUnlockPayment(int amountTzs, String phoneDigits255, String firstName, String lastName,
                                               String email, String redirectUrl, String cancelUrl,
                                               String unlockMetadataValue) throws JSONException {
        JSONObject details = new JSONObject();
        // The amount goes in as a whole number, with no scaling or conversion.
        details.put("amount", amountTzs);
        details.put("currency", "TZS");

        String redirect = redirectUrl != null ? redirectUrl : DEFAULT_REDIRECT_URL;
        String cancel = cancelUrl != null ? cancelUrl : DEFAULT_CANCEL_URL;
        details.put("redirect_url", redirect);
        details.put("cancel_url", cancel);

        JSONObject customer = new JSONObject();
        customer.put("firstname", firstName);
        customer.put("lastname", lastName);
        customer.put("email", email);
        // Address through country are constants, so every payment reports the same location
        // whoever the customer is.
        customer.put("address", "Dar es Salaam");
        customer.put("city", "Dar es Salaam");
        customer.put("state", "DSM");
        customer.put("postcode", "14101");
        customer.put("country", "TZ");

        JSONObject metadata = new JSONObject();
        // unlock carries the caller's value. app is always "PelneRex".
        metadata.put("unlock", unlockMetadataValue);
        metadata.put("app", "PelneRex");

        JSONObject root = new JSONObject();
        root.put("payment_type", "card");
        root.put("details", details);
        root.put("phone_number", phoneDigits255);
        root.put("customer", customer);
        root.put("metadata", metadata);
        return root;
    }
}
