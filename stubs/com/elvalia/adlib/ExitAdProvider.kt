package com.elvalia.adlib

import android.app.Activity

/**
 * STAND-IN for the exit ad service (can't be had here): loads and shows no ad, records the
 * requests in [AdLog].
 */
object ExitAdProvider {

    @JvmStatic
    fun loadExitAd(activity: Activity) {
        AdLog.asked += "exit ad"
    }

    @JvmStatic
    fun removeExitAd(activity: Activity) {
        AdLog.asked += "remove exit ad"
    }
}
