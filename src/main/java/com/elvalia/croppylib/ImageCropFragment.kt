/*
 * Created by newInstance with a CropRequest in its arguments, and given the bitmap and callbacks
 * through setters. On view creation it adds a CropView for the bitmap and a row of ratio buttons:
 * free, then one per requested AspectRatio, each setting the CropView's ratio. Apply cuts the crop
 * rectangle out of the bitmap, writes it as a JPEG at quality 95 to a time-stamped cache file and
 * passes the path to onCropped. Cancel calls onCancel.
 */
package com.elvalia.croppylib

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import com.elvalia.croppylib.data.CropRequest
import com.elvalia.croppylib.data.CropResult
import java.io.File
import java.io.FileOutputStream

/**
 * The crop screen: the bitmap with a movable crop rectangle, free and the request's aspect
 * ratios, apply (writes the crop to a file and reports it) and cancel.
 */
class ImageCropFragment : Fragment() {

    /**
     * Set through setters and not kept in arguments, so a recreated fragment has no bitmap and
     * no-op callbacks.
     */
    private var bitmap: Bitmap? = null
    private var onCropped: (CropResult) -> Unit = {}
    private var onCancel: () -> Unit = {}
    private var onDismiss: () -> Unit = {}

    fun setBitmap(bitmap: Bitmap?) {
        this.bitmap = bitmap
    }

    fun setOnCropped(listener: (CropResult) -> Unit) {
        onCropped = listener
    }

    fun setOnCancel(listener: () -> Unit) {
        onCancel = listener
    }

    /** Called when the screen is closed from outside (its host's back key handling). */
    fun setOnDismiss(listener: () -> Unit) {
        onDismiss = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_image_crop, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val cropView = CropView(requireContext()).also { it.bitmap = bitmap }
        view.findViewById<FrameLayout>(R.id.cropArea).addView(cropView)
        // Throws when the fragment was not made by newInstance, because the request is required.
        val request = requireArguments().getParcelable<CropRequest>(KEY_REQUEST)!!
        val ratios = view.findViewById<LinearLayout>(R.id.cropRatios)
        ratios.addView(Button(requireContext()).apply {
            setText(R.string.crop_free)
            setOnClickListener { cropView.ratio = 0f }
        })
        request.aspectRatioExtraItems.forEach { aspectRatio ->
            ratios.addView(Button(requireContext()).apply {
                text = aspectRatio.label
                // The ratio is width over height: 4:3 gives 1.333 and 9:16 gives 0.5625.
                setOnClickListener { cropView.ratio = aspectRatio.widthRatio / aspectRatio.heightRatio }
            })
        }
        view.findViewById<View>(R.id.cropCancel).setOnClickListener { onCancel() }
        view.findViewById<View>(R.id.cropApply).setOnClickListener {
            // Without a bitmap there is nothing to crop, so apply acts as cancel.
            val source = bitmap ?: return@setOnClickListener onCancel()
            val rect = cropView.cropRect
            // Float bounds are truncated to whole pixels, and width and height are kept at least 1
            // because createBitmap throws on a zero size.
            val cropped = Bitmap.createBitmap(source, rect.left.toInt(), rect.top.toInt(), maxOf(1, rect.width().toInt()), maxOf(1, rect.height().toInt()))
            // The time stamp gives each crop its own file name.
            val file = File(requireContext().cacheDir, "crop_${System.currentTimeMillis()}.jpg")
            // use closes the stream even if compress throws.
            FileOutputStream(file).use { cropped.compress(Bitmap.CompressFormat.JPEG, 95, it) }
            onCropped(CropResult(file.absolutePath))
        }
    }

    companion object {
        private const val KEY_REQUEST = "crop_request"

        fun newInstance(request: CropRequest) = ImageCropFragment().apply {
            arguments = Bundle().apply { putParcelable(KEY_REQUEST, request) }
        }
    }
}
