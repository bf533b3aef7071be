package com.elvalia.imagesharelib

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** The share screen's options: a text sent with the image (none when null), and a Done button. */
@Parcelize
data class ShareFragmentConfig(val shareText: String?, val showDoneButton: Boolean) : Parcelable
