package preferences

import android.content.Context

/**
 * The premium purchase flag, kept in SharedPreferences: false until a purchase sets it.
 */
object PurchasePreferences {

    private const val PREFERENCES_NAME = "purchase_preferences"
    private const val KEY_PURCHASED = "purchased"

    @JvmStatic
    fun setPurchased(context: Context, purchased: Boolean) {
        // apply writes to disk in the background, but isPurchased sees the new value at once
        // within this process.
        preferences(context).edit().putBoolean(KEY_PURCHASED, purchased).apply()
    }

    @JvmStatic
    fun isPurchased(context: Context): Boolean = preferences(context).getBoolean(KEY_PURCHASED, false)

    private fun preferences(context: Context) =
        context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)
}
