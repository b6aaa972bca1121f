package com.cyvelia.equalizer.inapp;

import android.content.Context;

/**
 * Stand-in for the store's billing service, which is not rebuilt: every purchase is answered
 * unpaid, unless a test's own call to answerPaid(true) says otherwise.
 */
public class StoreBilling {

    private static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
    private static boolean paid = false;

    public static void answerPaid(boolean answer) {
        paid = answer;
    }

    public static void purchase(Context context, String sku) throws IabException {
        if (!paid) {
            throw new IabException(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
                    "Purchase of " + sku + " was not paid: billing is unavailable");
        }
    }
}
