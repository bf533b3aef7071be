package com.elvalia.billinguilib.fragment

/** Whether the subscription screen onboards the user first. */
enum class OnBoardingStrategy {
    /**
     * The only strategy there is.
     */
    DONT_ONBOARD
}
