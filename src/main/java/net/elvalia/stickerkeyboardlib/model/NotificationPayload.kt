package net.elvalia.stickerkeyboardlib.model

import com.google.gson.annotations.SerializedName

/**
 * The sticker_keyboard_data of a push: which sticker data to clear, and whether the push counts as
 * handled. Read by Gson; absent fields stay null.
 */
class NotificationPayload(
    @SerializedName("clearServiceUpdate") private val clearServiceUpdate: Boolean? = null,
    @SerializedName("clearAll") private val clearAll: Boolean? = null,
    @SerializedName("clearCollectionIds") private val clearCollectionIds: List<Int>? = null,
    @SerializedName("handled") private val handled: Boolean? = null
) {
    /**
     * Each getter returns null for a field the push left out, so an absent field can be told apart
     * from false.
     */
    fun isClearServiceUpdate(): Boolean? = clearServiceUpdate

    fun isClearAll(): Boolean? = clearAll

    fun getClearCollectionIds(): List<Int>? = clearCollectionIds

    fun isHandled(): Boolean? = handled
}
