/*
 * Shows the outcome of a reward attempt in a non-cancelable dialog, chosen by an int argument that
 * newInstance sets. Code 1 shows a congratulation with an animated check, and code 2 shows a
 * failure message with an animated cross. Any other value makes the dialog dismiss itself as soon
 * as its view is created. dismissBtn only closes the dialog, while proHolder closes it and tells a
 * SegmentationFragment parent through onRewardedDialogClose.
 */
package com.elvalia.segmentationuilib.dialog

import android.graphics.drawable.AnimatedVectorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.elvalia.segmentationuilib.SegmentationFragment
import com.elvalia.segmentationuilib.R
import com.elvalia.segmentationuilib.databinding.SegmentationuilibDialogRewardedResultBinding
import viewbinding.fragmentViewBinding
import com.elvalia.commonlib.extensions.gone

class RewardedResultDialogFragment : DialogFragment() {

    val binding: SegmentationuilibDialogRewardedResultBinding by fragmentViewBinding(R.layout.segmentationuilib_dialog_rewarded_result)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isCancelable = false
        setStyle(STYLE_NORMAL, R.style.WideDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.appName.text = "${requireContext().getText(R.string.app_name)} PRO"
        // Bundle.getInt returns 0 for a missing key, and the result is null when there are no
        // arguments; both fall to the else branch.
        val isRewardEarned = arguments?.getInt(KEY_IS_REWARD_EARNED)
        when (isRewardEarned) {
            1 -> {
                // Only the success branch changes proHolder.
                binding.proHolder.gone()
                binding.title.text = requireContext().getString(R.string.segmentationuilib_congrats)
                binding.desc.text =
                    requireContext().getString(R.string.segmentationuilib_premium_items_unlocked)
                // The safe cast starts the animation only when the resource loads as an
                // AnimatedVectorDrawable; otherwise the image stays still.
                binding.image.setImageResource(R.drawable.ic_animated_check)
                (binding.image.drawable as? AnimatedVectorDrawable)?.start()
            }
            2 -> {
                binding.title.text = requireContext().getString(R.string.segmentationuilib_oops)
                binding.desc.text =
                    requireContext().getString(R.string.segmentationuilib_unlock_failed)
                binding.image.setImageResource(R.drawable.ic_animated_cross)
                (binding.image.drawable as? AnimatedVectorDrawable)?.start()
            }
            else -> {
                // Reached for code 3 and for a fragment built without newInstance. The click
                // listeners below are still attached.
                dismissAllowingStateLoss()
            }
        }

        binding.dismissBtn.setOnClickListener { onDismissClick(it) }
        binding.proHolder.setOnClickListener { onCloseClick(it) }
    }

    fun onDismissClick(view: View) {
        dismissAllowingStateLoss()
    }

    fun onCloseClick(view: View) {
        dismissAllowingStateLoss()
        notifyParentClose()
    }

    fun notifyParentClose() {
        // The type check also covers a null parent.
        if (parentFragment is SegmentationFragment) {
            (parentFragment as SegmentationFragment).onRewardedDialogClose()
        }
    }

    companion object {
        /**
         * The key is private, so newInstance is the only place that writes it.
         */
        private const val KEY_IS_REWARD_EARNED = "KEY_IS_REWARD_EARNED"

        /**
         * For example, newInstance(false) stores 2 and shows the failure text, while
         * newInstance(null) stores 3, so the dialog closes itself on view creation.
         */
        fun newInstance(isRewardEarned: Boolean?) = RewardedResultDialogFragment().apply {
            arguments = Bundle().apply {
                // 1: reward earned, 2: reward not earned, 3: no result
                putInt(
                    KEY_IS_REWARD_EARNED,
                    when (isRewardEarned) {
                        true -> 1
                        false -> 2
                        else -> 3
                    }
                )
            }
        }
    }
}
