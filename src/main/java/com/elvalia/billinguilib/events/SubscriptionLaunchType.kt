package com.elvalia.billinguilib.events

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Where a subscription screen was opened from, by name; analytics events carry it.
 */
@Parcelize
data class SubscriptionLaunchType(val name: String) : Parcelable {

    companion object {
        /**
         * Lets Java call SubscriptionLaunchType.createDefault() without going through Companion.
         */
        @JvmStatic
        fun createDefault() = SubscriptionLaunchType("Default")
    }
}
