/*
 * Wraps a private SharedPreferences file of update timestamps: one for the whole service and one
 * per collection, keyed by a prefix plus the collection id. Reads fall back to 0 when a key is
 * absent. Every write uses apply, which updates memory at once and writes to disk in the
 * background.
 */
package com.elvalia.stickerlibdata.data.preferences

import android.content.Context

/**
 * The sticker keyboard's SharedPreferences: when the sticker service and each collection were
 * last updated (0 for never).
 */
class StickerKeyboardPreferences(context: Context) {

    private val preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)

    var serviceUpdateTime: Long
        get() = preferences.getLong(KEY_SERVICE_UPDATE_TIME, 0L)
        set(value) = preferences.edit().putLong(KEY_SERVICE_UPDATE_TIME, value).apply()

    fun getCollectionUpdateTime(collectionId: Int): Long = preferences.getLong(collectionKey(collectionId), 0L)

    fun setCollectionUpdateTime(collectionId: Int, time: Long) {
        preferences.edit().putLong(collectionKey(collectionId), time).apply()
    }

    fun clearServiceUpdateTime() {
        preferences.edit().remove(KEY_SERVICE_UPDATE_TIME).apply()
    }

    fun clearCollectionUpdateTime(collectionId: Int) {
        preferences.edit().remove(collectionKey(collectionId)).apply()
    }

    fun clearAllData() {
        // Removes every key in this file, the service time and all collection times alike.
        preferences.edit().clear().apply()
    }

    /**
     * Id 12 gives the key collection_update_time_12.
     */
    private fun collectionKey(collectionId: Int) = KEY_COLLECTION_UPDATE_TIME + collectionId

    companion object {
        private const val PREFERENCES_NAME = "sticker_keyboard_preferences"
        private const val KEY_SERVICE_UPDATE_TIME = "service_update_time"
        private const val KEY_COLLECTION_UPDATE_TIME = "collection_update_time_"
    }
}
