package com.elvalia.dialogslib.updateapp

import android.os.Parcelable
import androidx.annotation.StringRes
import kotlinx.parcelize.Parcelize

/**
 * What the update sheet shows: string resource ids, 0 for none.
 */
@Parcelize
data class UpdateAppDialogConfig(
    val updateType: UpdateType,
    @StringRes val titleDescriptionStringResId: Int,
    @StringRes val messageStringResId: Int,
    @StringRes val buttonTextStringResId: Int
) : Parcelable
