package com.elvalia.adlib

import androidx.appcompat.app.AppCompatActivity

/**
 * STAND-IN for a native ad (the ad service can't be had here): loads nothing, records the
 * request in [AdLog]; the reload listener is kept but never called.
 */
class AdNative {

    abstract class ReloadListener {
        abstract fun onReload()
    }

    var reloadListener: ReloadListener? = null
        private set

    fun loadAd(activity: AppCompatActivity) {
        AdLog.asked += "native ad"
    }

    fun setReloadListener(listener: ReloadListener?) {
        reloadListener = listener
    }
}
