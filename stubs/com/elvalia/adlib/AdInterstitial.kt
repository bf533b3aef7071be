package com.elvalia.adlib

import android.app.Activity

/**
 * STAND-IN for the interstitial ad service (can't be had here): shows no ad, records the request
 * in [AdLog].
 */
object AdInterstitial {

    /** When an interstitial was last shown, in milliseconds; shared by the screens' ad configs. */
    @JvmStatic
    var sharedState: Long = 0L

    @JvmStatic
    fun showInterstitial(activity: Activity) {
        AdLog.asked += "interstitial"
        sharedState = System.currentTimeMillis()
    }
}
