package com.elvalia.segmentationuilib.views.segmentation

import android.graphics.Bitmap

/** The person mask of the photo (ALPHA_8, opaque on the person), or why there is none. */
sealed class SegmentationResult {
    /**
     * Where it is used, the mask is stretched to the photo's size, so its size may differ.
     */
    class Success(val mask: Bitmap) : SegmentationResult()
    class Error(val error: Throwable) : SegmentationResult()
}
