/*
 * Checks the Black Friday offer fragment's close, back-key and purchase paths, and that
 * PremiumHelper reports premium only once a purchase has been stored. The Host activity implements
 * the fragment's listener and records what reaches it, and showOffer() attaches a new offer to a
 * new Host. Tests set PlayBilling.purchaseAnswer and prices before showing the offer because the
 * fragment reads them while it loads. resetBilling() clears both after every test, since they live
 * on PlayBilling itself and would otherwise carry over into the next test.
 */
package com.elvalia.billinguilib

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.elvalia.billinglib.PlayBilling
import com.elvalia.billinglib.PurchaseResult
import com.elvalia.billinguilib.events.SubscriptionLaunchType
import com.elvalia.billinguilib.fragment.friday.PurchaseBlackFridayFragment
import com.elvalia.premium.PremiumHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import preferences.PurchasePreferences

@RunWith(RobolectricTestRunner::class)
class PremiumAndBlackFridayTest {

    /**
     * closed counts onClosed calls, and purchased keeps every result in arrival order, so the
     * tests can tell a single delivery from a repeated one.
     */
    class Host : AppCompatActivity(), PurchaseBlackFridayFragment.BlackFridayListener {
        var closed = 0
        val purchased = mutableListOf<PurchaseResult>()

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            // The container id is derived from R.id.closeButton, and showOffer adds the offer with
            // the same expression, so the two have to stay identical.
            setContentView(FrameLayout(this).apply { id = R.id.closeButton + 1000 })
        }

        override fun onPurchased(purchaseResult: PurchaseResult) {
            purchased += purchaseResult
        }

        override fun onClosed() {
            closed++
        }
    }

    @After
    fun resetBilling() {
        PlayBilling.purchaseAnswer = null
        PlayBilling.prices.clear()
    }

    private fun showOffer(): Pair<Host, View> {
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        val offer = PurchaseBlackFridayFragment.newInstance("black_friday", SubscriptionLaunchType("Test"))
        host.supportFragmentManager.beginTransaction().add(R.id.closeButton + 1000, offer).commitNow()
        // Drains posted work such as the price lookup, so priceText is filled before any test
        // reads it.
        ShadowLooper.idleMainLooper()
        return host to offer.requireView()
    }

    @Test
    fun premiumIsFalseUntilAPurchaseIsStored() {
        val context = RuntimeEnvironment.getApplication()
        assertFalse(PremiumHelper.isPremium(context))
        PurchasePreferences.setPurchased(context, true)
        assertTrue(PremiumHelper.isPremium(context))
    }

    @Test
    fun closeButtonAndBackKeyReachOnClosed() {
        val (host, view) = showOffer()
        view.findViewById<View>(R.id.closeButton).performClick()
        assertEquals(1, host.closed)
        // dispatchKeyEvent returns true only when something handled the back key. The counter
        // rising from 1 to 2 shows that back reaches the same onClosed as the close button.
        assertTrue(view.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)))
        assertEquals(2, host.closed)
    }

    @Test
    fun defaultBillingLeavesTheUserUnpaid() {
        val (host, view) = showOffer()
        // With no price stored for the product, the price text falls back to the price_unavailable
        // string.
        assertEquals(host.getString(R.string.price_unavailable), view.findViewById<TextView>(R.id.priceText).text.toString())
        view.findViewById<View>(R.id.purchaseButton).performClick()
        ShadowLooper.idleMainLooper()
        // purchaseAnswer is still null after the reset, so the click delivers nothing, leaves the
        // user without premium and shows purchase_not_completed.
        assertTrue(host.purchased.isEmpty())
        assertFalse(PremiumHelper.isPremium(host))
        assertEquals(host.getString(R.string.purchase_not_completed), view.findViewById<TextView>(R.id.purchaseStatus).text.toString())
    }

    @Test
    fun aSuccessfulPurchaseIsDeliveredOnceAndStored() {
        PlayBilling.purchaseAnswer = PurchaseResult.PURCHASED
        PlayBilling.prices["black_friday"] = "9.99"
        val (host, view) = showOffer()
        assertEquals("9.99", view.findViewById<TextView>(R.id.priceText).text.toString())
        view.findViewById<View>(R.id.purchaseButton).performClick()
        ShadowLooper.idleMainLooper()
        // Comparing against a one-element list shows that the purchase reached the host exactly
        // once, not twice.
        assertEquals(listOf(PurchaseResult.PURCHASED), host.purchased)
        assertTrue(PremiumHelper.isPremium(host))
    }
}
