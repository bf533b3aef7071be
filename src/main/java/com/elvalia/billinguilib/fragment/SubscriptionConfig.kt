package com.elvalia.billinguilib.fragment

import com.elvalia.billinguilib.events.SubscriptionLaunchType

/** How the subscription screen is opened, and the product it sells (null: billing's default). */
data class SubscriptionConfig(
    val launchType: SubscriptionLaunchType,
    val onBoardingStrategy: OnBoardingStrategy,
    val productId: String?
)
