package com.elvalia.premium

import android.content.Context
import preferences.PurchasePreferences

/**
 * Whether the user is premium (has bought the subscription), so that no ads are shown.
 */
object PremiumHelper {

    /**
     * Lets Java call PremiumHelper.isPremium(context) directly, without going through INSTANCE.
     */
    @JvmStatic
    fun isPremium(context: Context): Boolean = PurchasePreferences.isPurchased(context)
}
