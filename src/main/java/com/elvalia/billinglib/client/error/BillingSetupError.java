/*
 * Throwable carrying a billing setup error message, also kept in a field.
 */
package com.elvalia.billinglib.client.error;

public final class BillingSetupError extends Throwable {

    private final String error;

    public BillingSetupError(String error) {
        super(error);
        this.error = error;
    }
}
