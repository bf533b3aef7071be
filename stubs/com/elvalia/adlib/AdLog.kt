package com.elvalia.adlib

/**
 * STAND-IN support: ad services can't be had here, so the ad stand-ins show no ad and only record
 * here what was asked of them ("interstitial", "exit ad", "native ad", "edit ad", ...), so that a
 * test can see what a screen asked for.
 */
object AdLog {

    @JvmStatic
    val asked = mutableListOf<String>()
}
