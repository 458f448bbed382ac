/*
 * Maps a stored payment method to its localized label; null and unknown values both show as cash.
 */
package com.pelnerex.app;

import android.content.Context;

/** Shared labels for payment methods. */
public final class PaymentUi {

    private PaymentUi() {
    }

    public static String methodLabel(Context ctx, String method) {
        if (method == null) {
            return ctx.getString(R.string.payment_method_cash);
        }
        switch (method) {
            case DebtPaymentMethod.MOBILE_MONEY:
                return ctx.getString(R.string.payment_method_mobile_money);
            case DebtPaymentMethod.BANK:
                return ctx.getString(R.string.payment_method_bank);
            case DebtPaymentMethod.OTHER:
                return ctx.getString(R.string.payment_method_other);
            case DebtPaymentMethod.CASH:
            default:
                return ctx.getString(R.string.payment_method_cash);
        }
    }
}
