package com.elvalia.billinguilib.tracking

import android.util.Log
import com.elvalia.billinguilib.events.SubscriptionLaunchType

/** Black Friday subscription screen tracking, by launch type: logged, no analytics service. */
object ScreenBlackFridaySubscription {

    /**
     * Only the launch type's name is logged, so two types with one name read the same.
     */
    fun sendShown(launchType: SubscriptionLaunchType) {
        Log.i("ScreenBlackFriday", "shown from ${launchType.name}")
    }

    fun sendClosed(launchType: SubscriptionLaunchType) {
        Log.i("ScreenBlackFriday", "closed from ${launchType.name}")
    }
}
