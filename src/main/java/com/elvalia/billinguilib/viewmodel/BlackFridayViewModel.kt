package com.elvalia.billinguilib.viewmodel

import android.app.Activity
import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.elvalia.billinglib.PlayBilling
import com.elvalia.billinglib.PurchaseResult

/** A value that is handed out once: later reads of [getContentIfNotHandled] give null. */
class Event<T>(private val content: T) {
    private var handled = false

    /**
     * Marked handled on the first read, so a redelivery of the same state does not repeat a
     * one-off reaction.
     */
    fun getContentIfNotHandled(): T? = if (handled) null else content.also { handled = true }
}

class PurchaseResultData(val result: PurchaseResult)

/** The purchase in progress, and the result of the last one (delivered once). */
class PurchaseState(
    val isPurchasing: Boolean,
    val lastResult: PurchaseResult?,
    val purchaseResultEvent: Event<PurchaseResultData>?
)

/** The offer's price; null while billing gives no product details. */
class PriceState(val price: String?)

/**
 * The Black Friday offer: its product's price and the purchase of it through billing.
 */
class BlackFridayViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Starts idle, with no result and no price.
     */
    private val purchaseStateData = MutableLiveData(PurchaseState(false, null, null))
    private val priceStateData = MutableLiveData(PriceState(null))

    val purchaseState: LiveData<PurchaseState> = purchaseStateData
    val priceState: LiveData<PriceState> = priceStateData

    /** The offer's product; setting it looks up its price. */
    var productId: String? = null
        set(value) {
            field = value
            // Every set replaces the price state, a null id included.
            priceStateData.value = PriceState(PlayBilling.price(value))
        }

    fun purchase(activity: Activity) {
        // While the call runs, the last result is cleared.
        purchaseStateData.value = PurchaseState(true, null, null)
        val result = PlayBilling.purchase(activity, productId)
        // lastResult keeps the result for rebinding; the Event lets one observer act on it once.
        purchaseStateData.value = PurchaseState(false, result, Event(PurchaseResultData(result)))
    }
}
