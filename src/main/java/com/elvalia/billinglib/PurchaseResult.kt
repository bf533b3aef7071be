package com.elvalia.billinglib

/**
 * Outcome of a purchase.
 */
enum class PurchaseResult {
    PURCHASED,
    /**
     * Handled like PURCHASED: it stores premium and shows the done text.
     */
    ALREADY_HAVE,
    CANCELLED,
    ERROR
}
