/*
 * Shows a non-cancelable wide dialog headed by the app name with " PRO" appended and the app icon,
 * and routes its three buttons. Proceed fires RewardedDialogEvents.onProceed, dismisses, then
 * calls the parent's onRewardedDialogProceed. Skip dismisses, then calls onRewardedDialogClose.
 * Dismiss only closes the dialog.
 */
package com.elvalia.segmentationuilib.dialog

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.elvalia.segmentationuilib.SegmentationFragment
import com.elvalia.segmentationuilib.R
import com.elvalia.segmentationuilib.databinding.SegmentationuilibDialogRewardedBinding
import viewbinding.fragmentViewBinding
import com.elvalia.segmentationuilib.rewarded.RewardedDialogEvents

/**
 * Dialog asking to proceed to a reward; only a SegmentationFragment parent is told of the
 * choice, any other host gets no callback.
 */
class RewardedDialogFragment : DialogFragment() {

    val binding: SegmentationuilibDialogRewardedBinding by fragmentViewBinding(R.layout.segmentationuilib_dialog_rewarded)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back presses and outside touches don't close the dialog.
        isCancelable = false
        setStyle(STYLE_NORMAL, R.style.WideDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The view comes from the binding property, so the inflater and container are not used.
        return binding.root
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        context?.let {
            // Built by concatenation rather than a formatted resource, which is why the text lint
            // warning is suppressed.
            binding.appName.text = it.getText(R.string.app_name).toString() + " PRO"
            // getApplicationIcon can throw if the package can't be found.
            try {
                binding.icon.setImageDrawable(
                    it.packageManager?.getApplicationIcon(
                        it.packageName
                    )
                )
            }catch (ex: Exception){
                // The app icon is optional; the layout's image stays as it is.
            }
        }
        binding.dismissBtn.setOnClickListener { onDismissClick(it) }
        binding.proceedBtn.setOnClickListener { onProceedClick(it) }
        binding.skipBtn.setOnClickListener { onCancelClick(it) }
    }

    fun onDismissClick(view: View) {
        // Allowing state loss lets the dismiss go through even after the host's state has been
        // saved.
        dismissAllowingStateLoss()
    }

    fun onProceedClick(view: View) {
        RewardedDialogEvents.onProceed()
        dismissAllowingStateLoss()
        // The parent is told only after the dismiss has been requested.
        notifyParentProceed()
    }

    fun onCancelClick(view: View) {
        dismissAllowingStateLoss()
        notifyParentClose()
    }

    fun notifyParentProceed() {
        // The type check also covers a null parent, as when the dialog is hosted directly by an
        // activity.
        if (parentFragment is SegmentationFragment) {
            (parentFragment as SegmentationFragment).onRewardedDialogProceed()
        }
    }

    fun notifyParentClose() {
        if (parentFragment is SegmentationFragment) {
            (parentFragment as SegmentationFragment).onRewardedDialogClose()
        }
    }
}
