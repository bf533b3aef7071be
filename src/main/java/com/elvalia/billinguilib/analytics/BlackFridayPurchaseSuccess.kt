package com.elvalia.billinguilib.analytics

import android.util.Log
import com.elvalia.billinguilib.events.SubscriptionLaunchType

/** Black Friday purchase success event: logged, no analytics service. */
object BlackFridayPurchaseSuccess {

    /**
     * Only the launch type's name goes into the log line.
     */
    fun send(launchType: SubscriptionLaunchType) {
        Log.i("BlackFridayPurchase", "success from ${launchType.name}")
    }
}
