/*
 * Shows a Black Friday subscription offer, reports shown, closed and purchase analytics, and
 * passes the outcome to a host listener. newInstance stores the product id and launch type as
 * arguments, and onCreate reads them back. onCreateView inflates the binding, sends the shown
 * events and installs a back-key handler. onViewCreated wires the buttons, gets the view model and
 * binds its purchase and price state. Closing by back key or close button sends the same two
 * closed events before onClosed.
 */
package com.elvalia.billinguilib.fragment.friday

import android.content.Context
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

import com.elvalia.billinglib.PurchaseResult
import com.elvalia.billinguilib.events.SubscriptionLaunchType

import com.elvalia.billinguilib.R

import com.elvalia.billinguilib.databinding.FragmentPurchaseBlackFridayBinding

import com.elvalia.billinguilib.analytics.BlackFridayPurchaseSuccess
import com.elvalia.billinguilib.analytics.BlackFridayScreenEvents

import com.elvalia.billinguilib.tracking.ScreenBlackFridaySubscription

import preferences.PurchasePreferences

import com.elvalia.commonlib.extensions.DisposableUtils

import io.reactivex.disposables.CompositeDisposable

import com.elvalia.billinguilib.viewmodel.BlackFridayViewModel

class PurchaseBlackFridayFragment : Fragment() {

    private lateinit var binding: FragmentPurchaseBlackFridayBinding
    private var viewModel: BlackFridayViewModel? = null
    /**
     * Set in onAttach and stays null when neither the host activity nor the parent fragment
     * implements the interface; every callback then does nothing.
     */
    private var listener: BlackFridayListener? = null
    private var productId: String? = null

    /**
     * Holds the default until onCreate reads the argument, so the analytics calls always get a
     * non-null value.
     */
    private var launchType: SubscriptionLaunchType = SubscriptionLaunchType.createDefault()

    private val disposables = CompositeDisposable()

    interface BlackFridayListener {
        fun onPurchased(purchaseResult: PurchaseResult)
        fun onClosed()
    }

    companion object {

        private const val KEY_BUNDLE_PRODUCT_ID = "KEY_BUNDLE_PRODUCT_ID"
        private const val KEY_BUNDLE_LAUNCH_TYPE = "KEY_BUNDLE_LAUNCH_TYPE"

        fun newInstance(
            productId: String?,
            subscriptionLaunchType: SubscriptionLaunchType
        ): PurchaseBlackFridayFragment {
            // The values go into the arguments bundle rather than fields so that a fragment
            // recreated by the system still gets them in onCreate.
            return PurchaseBlackFridayFragment().apply {
                arguments = Bundle().apply {
                    putString(KEY_BUNDLE_PRODUCT_ID, productId)
                    putParcelable(KEY_BUNDLE_LAUNCH_TYPE, subscriptionLaunchType)
                }
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity is checked first, so it wins over a parent fragment that also
        // implements the listener.
        if (context is BlackFridayListener) {
            listener = context
        } else if (parentFragment is BlackFridayListener) {
            listener = parentFragment as BlackFridayListener
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        productId = arguments?.getString(KEY_BUNDLE_PRODUCT_ID)
        // Falls back to the default when there are no arguments or the key is missing.
        launchType = arguments?.getParcelable(KEY_BUNDLE_LAUNCH_TYPE)
            ?: SubscriptionLaunchType.createDefault()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_purchase_black_friday, container, false
        )

        // The root must be focusable in touch mode and hold focus, or the key listener below never
        // receives the back key.
        binding.root.isFocusableInTouchMode = true
        binding.root.requestFocus()
        binding.root.setOnKeyListener { view, keyCode, event ->
            if (event.action == KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    BlackFridayScreenEvents.sendClosed()
                    ScreenBlackFridaySubscription.sendClosed(launchType)
                    listener?.onClosed()
                    return@setOnKeyListener true
                }
            }
            return@setOnKeyListener false
        }

        // Sent on every view creation, so returning to a recreated view reports the screen as
        // shown again.
        BlackFridayScreenEvents.sendShown()
        ScreenBlackFridaySubscription.sendShown(launchType)

        return binding.root
    }

    override fun onDestroy() {
        DisposableUtils.dispose(disposables)
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.closeButton.setOnClickListener {
            BlackFridayScreenEvents.sendClosed()
            ScreenBlackFridaySubscription.sendClosed(launchType)
            listener?.onClosed()
        }

        binding.purchaseButton.setOnClickListener {
            activity?.let {
                viewModel?.purchase(it)
            }
        }

        val application = requireActivity().application
        viewModel =
            ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory(application)).get(
                BlackFridayViewModel::class.java
            )
        // The product id is pushed on each view creation, because the view model can outlive this
        // view.
        viewModel!!.productId = productId

        // Observing with viewLifecycleOwner stops delivery once the view is destroyed;
        // executePendingBindings applies the new state at once rather than on the next frame.
        viewModel!!.purchaseState.observe(viewLifecycleOwner) { purchaseState ->
            binding.purchaseState = purchaseState
            binding.executePendingBindings()
            purchaseState.purchaseResultEvent?.let { purchaseResultResource ->
                val purchaseResult = purchaseResultResource.getContentIfNotHandled()

                if (purchaseResult != null) {
                    when (purchaseResult.result) {
                        // An already-owned product counts as success, just like a new purchase:
                        // the purchased flag is saved and the listener is told. Every other result
                        // is ignored here.
                        PurchaseResult.PURCHASED, PurchaseResult.ALREADY_HAVE -> {
                            activity?.apply { PurchasePreferences.setPurchased(this.applicationContext, true) }

                            BlackFridayPurchaseSuccess.send(launchType)
                            listener?.onPurchased(purchaseResult.result)
                        }
                        else -> Unit
                    }
                }
            }
        }
        // Price updates are only bound to the layout and trigger no callbacks.
        viewModel!!.priceState.observe(viewLifecycleOwner) { priceState ->
            binding.priceState = priceState
            binding.executePendingBindings()
        }
    }

}
