package com.elvalia.croppylib.data

import android.os.Parcelable
import com.elvalia.aspectratiorecyclerviewlib.aspectratio.model.AspectRatio
import kotlinx.parcelize.Parcelize

/** What the crop screen offers: the aspect ratios besides free, zoom and rotation. */
@Parcelize
data class CropRequest(
    val isCameraAvailable: Boolean,
    val aspectRatioExtraItems: ArrayList<AspectRatio>,
    val isZoomEnabled: Boolean,
    val isRotationEnabled: Boolean
) : Parcelable

/** A cropped image written to a file. */
class CropResult(val path: String) {
    /**
     * The same path as [path]; the image is read from the file, not held here.
     */
    fun bitmapPath() = path
}
