/*
 * Shows an update prompt as a bottom sheet. onCreate applies the dialog theme and reads an
 * UpdateAppDialogConfig from the fragment arguments. onViewCreated wraps that config in an
 * UpdateAppViewState for the data-bound layout, and both buttons simply dismiss the sheet.
 */
package com.elvalia.dialogslib.updateapp

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.elvalia.dialogslib.R
import com.elvalia.dialogslib.databinding.DialogUpdateAppBinding
import viewbinding.fragmentViewBinding
import com.elvalia.dialogslib.viewstate.UpdateAppViewState

class UpdateAppDialogFragment : BottomSheetDialogFragment() {

    private val viewBindingDelegate = fragmentViewBinding<DialogUpdateAppBinding>(R.layout.dialog_update_app)
    private val binding by viewBindingDelegate

    /**
     * This value only lasts until onCreate runs; onCreate swaps in the argument config or an
     * identical fallback, so missing arguments leave these zero resource ids in place.
     */
    private var config = UpdateAppDialogConfig(
        updateType = UpdateType.NICE_TO_UPDATE,
        titleDescriptionStringResId = 0,
        messageStringResId = 0,
        buttonTextStringResId = 0
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // setStyle has to run before the dialog is created, which is why it sits in onCreate
        // rather than in onCreateView.
        setStyle(STYLE_NORMAL, R.style.LyrebirdBottomDialogTheme)

        config = arguments?.getParcelable(KEY_BUNDLE_UPDATE_CONFIG)
            ?: UpdateAppDialogConfig(
                updateType = UpdateType.NICE_TO_UPDATE,
                titleDescriptionStringResId = 0,
                messageStringResId = 0,
                buttonTextStringResId = 0
            )
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding.buttonUpdateLater.setOnClickListener { onUpdateLaterClicked(it) }
        binding.buttonClose.setOnClickListener { onCloseClicked(it) }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // executePendingBindings applies the new view state at once instead of on the next frame,
        // so the sheet opens already filled in.
        binding.setViewState(UpdateAppViewState(config))
        binding.executePendingBindings()
    }

    companion object {

        /**
         * Callers must put the parcelable UpdateAppDialogConfig in the arguments under this key.
         */
        const val KEY_BUNDLE_UPDATE_CONFIG = "KEY_BUNDLE_UPDATE_CONFIG"
    }

    /**
     * On update later clicked.
     *
     * @param view Clicked view.
     */
    private fun onUpdateLaterClicked(view: View) {
        // Allowing state loss lets the dismiss go through even if the click arrives after the host
        // has saved its state.
        dismissAllowingStateLoss()
    }

    /**
     * On close button clicked.
     *
     * @param view Clicked view.
     */
    private fun onCloseClicked(view: View) {
        dismissAllowingStateLoss()
    }
}
