/*
 * Callbacks for the choices in the continue-editing dialog.
 */
package com.elvalia.dialogslib.continueediting

interface ContinueEditingListener {
    fun onDoneClicked()

    fun onShareClicked()

    fun onEditActionSelected(editAction: EditAction)
}
