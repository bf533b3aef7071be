package com.google.firebase.analytics

import android.content.Context
import android.os.Bundle

/**
 * STAND-IN for Firebase Analytics (not served by the registries reached here): keeps the events
 * logged in [events], in order, and sends nothing.
 */
class FirebaseAnalytics private constructor() {

    val events = mutableListOf<Pair<String, Bundle>>()

    fun logEvent(name: String, params: Bundle?) {
        events += name to (params ?: Bundle())
    }

    object Event {
        const val SELECT_CONTENT = "select_content"
    }

    object Param {
        const val CONTENT_TYPE = "content_type"
        const val ITEM_ID = "item_id"
    }

    companion object {
        private val instance = FirebaseAnalytics()

        @JvmStatic
        fun getInstance(context: Context): FirebaseAnalytics = instance
    }
}
