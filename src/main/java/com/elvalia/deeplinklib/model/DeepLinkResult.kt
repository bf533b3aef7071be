package com.elvalia.deeplinklib.model

import android.os.Parcelable
import com.elvalia.segmentationuilib.SegmentationType
import kotlinx.parcelize.Parcelize

/** What a deep link asks a screen to open on. */
sealed class DeepLinkResult {

    /** The segmentation screen's tab, spiral shape and background; null leaves the default. */
    @Parcelize
    data class SegmentationDeepLinkData(
        val type: SegmentationType? = null,
        val shapeId: Int? = null,
        val backgroundId: Int? = null
    ) : DeepLinkResult(), Parcelable
}
