package com.elvalia.segmentationuilib.views.segmentation

import android.graphics.Bitmap
import com.elvalia.segmentation.PersonSegmenter
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

/** Makes the person mask of a photo once and hands it to every screen part that needs it. */
class SegmentationLoader {

    /**
     * A BehaviorSubject replays the last result, so parts that subscribe after a load still get
     * the mask.
     */
    private val result = BehaviorSubject.create<SegmentationResult>()

    fun segmentationResult(): Observable<SegmentationResult> = result

    /**
     * Null before any load and after a failed one.
     */
    fun lastMask(): Bitmap? = (result.value as? SegmentationResult.Success)?.mask

    fun load(bitmap: Bitmap): SegmentationResult {
        val segmentation = try {
            SegmentationResult.Success(PersonSegmenter.segment(bitmap))
        } catch (e: Exception) {
            SegmentationResult.Error(e)
        }
        result.onNext(segmentation)
        return segmentation
    }
}
