package com.elvalia.billinguilib.analytics

import android.util.Log

/** Black Friday screen events: logged, no analytics service. */
object BlackFridayScreenEvents {

    /**
     * Both events share one log tag and differ only in the message.
     */
    fun sendShown() {
        Log.i("BlackFridayScreen", "shown")
    }

    fun sendClosed() {
        Log.i("BlackFridayScreen", "closed")
    }
}
