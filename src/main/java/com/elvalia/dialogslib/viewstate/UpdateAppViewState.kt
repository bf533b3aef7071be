package com.elvalia.dialogslib.viewstate

import android.content.Context
import com.elvalia.dialogslib.updateapp.UpdateAppDialogConfig

/**
 * Turns an update config into the texts the update sheet shows; a 0 resource id shows nothing.
 */
class UpdateAppViewState(private val config: UpdateAppDialogConfig) {

    fun getTitleDescription(context: Context): String = text(context, config.titleDescriptionStringResId)

    fun getMessage(context: Context): String = text(context, config.messageStringResId)

    fun getButtonText(context: Context): String = text(context, config.buttonTextStringResId)

    /**
     * 0 is never a valid resource id, so it marks an unset text; passing it to getString would
     * throw Resources.NotFoundException.
     */
    private fun text(context: Context, resId: Int) = if (resId == 0) "" else context.getString(resId)
}
