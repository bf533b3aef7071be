package com.elvalia.billinglib

import android.app.Activity

/**
 * STAND-IN for Google Play billing, which can't be had here: no purchase flow, no product
 * details. Every purchase answers ERROR (not bought) and no product has a price, unless a test's
 * own call sets [purchaseAnswer] or [prices].
 */
object PlayBilling {

    /** What purchases answer; null (the default) means not bought. Set only by tests. */
    @JvmStatic
    var purchaseAnswer: PurchaseResult? = null

    /** Product prices by id; empty (the default) means no product details. Set only by tests. */
    @JvmStatic
    val prices = mutableMapOf<String, String>()

    @JvmStatic
    fun purchase(activity: Activity, productId: String?): PurchaseResult = purchaseAnswer ?: PurchaseResult.ERROR

    @JvmStatic
    fun price(productId: String?): String? = productId?.let { prices[it] }
}
