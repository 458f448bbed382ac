/*
 * String constants naming the ways a payment can be made; the private constructor blocks
 * instantiation.
 */
package com.pelnerex.app;

/** Payment method values. */
public final class DebtPaymentMethod {

    public static final String CASH = "CASH";
    public static final String BANK = "BANK";
    public static final String MOBILE_MONEY = "MOBILE_MONEY";
    public static final String OTHER = "OTHER";

    private DebtPaymentMethod() {
    }
}
