/*
 * Builds an alert dialog whose view is a vertical column of buttons: Done, Share, then one per
 * edit action stored in the arguments. The actions travel as enum ordinals, and each ordinal picks
 * both the EditAction and its label at the same index of the edit_action_names array. Every button
 * dismisses the dialog and then tells the listener, if one is set.
 */
package com.elvalia.dialogslib.continueediting

import android.app.Dialog
import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.elvalia.dialogslib.R

/**
 * Asked after a save: Done, Share, or one button per edit action to go on editing elsewhere.
 */
class ContinueEditingDialogFragment : DialogFragment() {

    private var listener: ContinueEditingListener? = null

    fun setContinueEditingListener(listener: ContinueEditingListener) {
        this.listener = listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()
        val names = resources.getStringArray(R.array.edit_action_names)
        val buttons = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        fun button(textRes: String, action: () -> Unit) = buttons.addView(Button(context).apply {
            text = textRes
            setOnClickListener {
                dismissAllowingStateLoss()
                action()
            }
        })
        button(getString(R.string.done)) { listener?.onDoneClicked() }
        button(getString(R.string.share)) { listener?.onShareClicked() }
        requireArguments().getIntegerArrayList(KEY_EDIT_ACTIONS)?.forEach { ordinal ->
            val editAction = EditAction.values()[ordinal]
            button(names[ordinal]) { listener?.onEditActionSelected(editAction) }
        }
        return AlertDialog.Builder(context).setTitle(R.string.continue_editing).setView(buttons).create()
    }

    companion object {
        private const val KEY_EDIT_ACTIONS = "edit_actions"

        fun newInstance(editActions: ArrayList<EditAction>) = ContinueEditingDialogFragment().apply {
            // Ordinals fit a Bundle integer list, and the order of this list is the order of the
            // buttons.
            arguments = Bundle().apply { putIntegerArrayList(KEY_EDIT_ACTIONS, ArrayList(editActions.map { it.ordinal })) }
        }
    }
}
