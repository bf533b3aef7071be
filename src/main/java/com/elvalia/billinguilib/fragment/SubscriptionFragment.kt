/*
 * A fragment shown through the companion's show, which puts the config and callbacks on a new
 * instance and adds it to the given container. The buy button calls billing with the configured
 * product and acts on the returned result right away. PURCHASED or ALREADY_HAVE stores the premium
 * flag and removes the fragment; any other result shows a toast. In every case onResult then
 * receives the result. The close button removes the fragment and then calls onClose.
 */
package com.elvalia.billinguilib.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.elvalia.billinglib.PlayBilling
import com.elvalia.billinglib.PurchaseResult
import com.elvalia.billinguilib.R
import preferences.PurchasePreferences

/**
 * The PRO screen: a buy button through billing and a close button. A purchase stores premium,
 * hands the result on and closes; any other answer is handed on and the screen stays.
 */
class SubscriptionFragment : Fragment() {

    /**
     * Set only by show and not kept in arguments, so an instance recreated by the system starts
     * with a null config and no-op callbacks.
     */
    private var config: SubscriptionConfig? = null
    private var onResult: (PurchaseResult) -> Unit = {}
    private var onClose: () -> Unit = {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_subscription, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.closeButton).setOnClickListener {
            close()
            onClose()
        }
        view.findViewById<View>(R.id.purchaseButton).setOnClickListener {
            // A null config passes null as the product id.
            val result = PlayBilling.purchase(requireActivity(), config?.productId)
            if (result == PurchaseResult.PURCHASED || result == PurchaseResult.ALREADY_HAVE) {
                // The application context is used, so the stored flag does not depend on this
                // activity.
                PurchasePreferences.setPurchased(requireContext().applicationContext, true)
                close()
            } else {
                Toast.makeText(requireContext(), R.string.purchase_not_completed, Toast.LENGTH_SHORT).show()
            }
            onResult(result)
        }
    }

    private fun close() {
        // commitAllowingStateLoss lets the removal go through even after the activity has saved
        // its state, where commit would throw.
        parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
    }

    companion object {

        fun show(
            fragmentManager: FragmentManager,
            @IdRes containerId: Int,
            config: SubscriptionConfig,
            onResult: (PurchaseResult) -> Unit,
            onClose: () -> Unit
        ) {
            val fragment = SubscriptionFragment().also {
                it.config = config
                it.onResult = onResult
                it.onClose = onClose
            }
            fragmentManager.beginTransaction().add(containerId, fragment).commitAllowingStateLoss()
        }
    }
}
