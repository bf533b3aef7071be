/*
 * Edits a portrait photo. The photo arrives as Resource values from an Rx Observable the host
 * sets; it is loaded on the io scheduler and handled on the main thread. On success the photo and
 * a mask from PersonSegmenter are stored. render stretches the chosen overlay over a new layer,
 * uses DST_OUT to cut the mask's opaque pixels out of that layer, and draws it over a copy of the
 * photo, so the photo shows only where the mask was opaque. Loading and picking an overlay redraw
 * the preview. newInstance's arguments supply the ads config and start overlay, and host callbacks
 * receive back, PRO, save results and errors.
 */
package com.elvalia.portraitlib

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.elvalia.segmentation.PersonSegmenter
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.FileOutputStream

/** Where a saved portrait was written. */
class PortraitSaveResult(val savedPath: String?)

/**
 * The portrait editor: the loaded photo with the person kept in front and the chosen overlay
 * drawn behind them, a row of overlays, back, PRO (as the ads config says) and save, which writes
 * the result as a JPEG in the app's storage and reports its path.
 */
class ImagePortraitFragment : Fragment() {

    /**
     * Must be set before onViewCreated, the only place it is subscribed.
     */
    private var bitmapLoadRequest: Observable<Resource<Bitmap>>? = null
    private var onSaveCompleted: (PortraitSaveResult) -> Unit = {}
    private var onSaveError: (Throwable) -> Unit = {}
    private var onBackClicked: () -> Unit = {}
    private var onProClicked: () -> Unit = {}
    /**
     * Disposed in onDestroyView, so no load result arrives after the view is gone.
     */
    private var loadDisposable: Disposable? = null

    private var photo: Bitmap? = null
    private var personMask: Bitmap? = null
    /**
     * Index into OVERLAYS, clamped when the fragment is created.
     */
    private var selectedOverlay = 0
    /**
     * FADED_IN while loading; save does nothing in that state.
     */
    private var loadingState = ViewFadeState.FADED_OUT

    /**
     * Set in onCreate from the arguments; reading it before that or before an updateAdsConfig call
     * throws.
     */
    lateinit var adsConfig: PortraitAdsConfig
        private set

    fun setBitmapLoadRequest(request: Observable<Resource<Bitmap>>) {
        bitmapLoadRequest = request
    }

    fun setOnSaveCompleted(listener: (PortraitSaveResult) -> Unit) {
        onSaveCompleted = listener
    }

    fun setOnSaveError(listener: (Throwable) -> Unit) {
        onSaveError = listener
    }

    fun setOnBackClicked(listener: () -> Unit) {
        onBackClicked = listener
    }

    fun setOnProClicked(listener: () -> Unit) {
        onProClicked = listener
    }

    /** Applies a new ads config: the PRO entry shows only when it allows the no-ads button. */
    fun updateAdsConfig(config: PortraitAdsConfig) {
        adsConfig = config
        // Before the view exists this only stores the config; onViewCreated applies it again.
        view?.findViewById<View>(R.id.portraitPro)?.visibility = if (config.noAdsButtonVisible) View.VISIBLE else View.GONE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        adsConfig = requireArguments().getParcelable(KEY_ADS_CONFIG)!!
        // A missing or wrongly typed tab config fails this cast.
        val tabConfig = requireArguments().getSerializable(KEY_TAB_CONFIG) as PortraitSegmentationTabConfig
        // Clamped into range, e.g. 7 becomes 3 and -1 becomes 0 with four overlays.
        selectedOverlay = tabConfig.selectedOverlayIndex.coerceIn(OVERLAYS.indices)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_image_portrait, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Applies the stored config to the newly created PRO view.
        updateAdsConfig(adsConfig)
        view.findViewById<View>(R.id.portraitBack).setOnClickListener { onBackClicked() }
        view.findViewById<View>(R.id.portraitPro).setOnClickListener { onProClicked() }
        view.findViewById<View>(R.id.portraitSave).setOnClickListener { save() }

        val overlays = view.findViewById<RecyclerView>(R.id.portraitOverlays)
        overlays.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_portrait_overlay, parent, false)) {}

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                (holder.itemView as ImageView).setImageResource(OVERLAYS[position])
                // The selected state marks the chosen overlay's item.
                holder.itemView.isSelected = position == selectedOverlay
                holder.itemView.setOnClickListener {
                    // Reads the holder's current position instead of the bound one, which may be
                    // out of date by the time of the click.
                    selectedOverlay = holder.adapterPosition
                    // Rebinds every item so the previous choice loses its selected state.
                    notifyDataSetChanged()
                    overlays.smoothScrollToPosition(selectedOverlay)
                    showPreview()
                }
            }

            override fun getItemCount() = OVERLAYS.size
        }

        // Without a request nothing loads, and the preview stays empty.
        loadDisposable = bitmapLoadRequest?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe({ resource ->
                when (resource.status) {
                    Status.LOADING -> fadeLoading(ViewFadeState.FADED_IN)
                    Status.SUCCESS -> {
                        fadeLoading(ViewFadeState.FADED_OUT)
                        photo = resource.data
                        // Segmentation runs here on the main thread, after observeOn.
                        personMask = resource.data?.let { PersonSegmenter.segment(it) }
                        showPreview()
                    }
                    Status.ERROR -> {
                        fadeLoading(ViewFadeState.FADED_OUT)
                        // Load failures also go to the save-error callback, with a default
                        // exception when the resource has none.
                        onSaveError(resource.error ?: IllegalStateException("Photo not loaded"))
                    }
                }
            }, { onSaveError(it) })
    }

    override fun onDestroyView() {
        loadDisposable?.dispose()
        super.onDestroyView()
    }

    private fun fadeLoading(state: ViewFadeState) {
        loadingState = state
        view?.findViewById<View>(R.id.portraitLoading)?.visibility = if (state == ViewFadeState.FADED_IN) View.VISIBLE else View.GONE
    }

    private fun showPreview() {
        // Does nothing until both the photo and the mask exist.
        view?.findViewById<ImageView>(R.id.portraitPreview)?.setImageBitmap(render() ?: return)
    }

    /** The photo with the chosen overlay drawn behind the person. */
    private fun render(): Bitmap? {
        val photo = photo ?: return null
        val mask = personMask ?: return null
        // The overlay is decoded again on every render.
        val overlay = BitmapFactory.decodeResource(resources, OVERLAYS[selectedOverlay])
        val layer = Bitmap.createBitmap(photo.width, photo.height, Bitmap.Config.ARGB_8888)
        Canvas(layer).apply {
            // Stretched to the photo's size.
            drawBitmap(overlay, null, Rect(0, 0, photo.width, photo.height), Paint(Paint.FILTER_BITMAP_FLAG))
            // DST_OUT clears the layer in proportion to the mask's alpha. The mask is drawn
            // unscaled at the origin, so it must match the photo's size.
            drawBitmap(mask, 0f, 0f, Paint().apply { xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OUT) })
        }
        // Draws on a mutable copy, leaving the loaded photo as it was.
        val result = photo.copy(Bitmap.Config.ARGB_8888, true)
        Canvas(result).drawBitmap(layer, 0f, 0f, null)
        return result
    }

    private fun save() {
        // Ignored while the load is in progress.
        if (loadingState == ViewFadeState.FADED_IN) return
        // Without a photo or mask, save reports an error instead of writing.
        val result = render() ?: return onSaveError(IllegalStateException("Photo not loaded"))
        // Created before opening the stream so the first save can write.
        val dir = File(requireContext().filesDir, "portrait").apply { mkdirs() }
        val file = File(dir, "portrait_${System.currentTimeMillis()}.jpg")
        try {
            // JPEG quality 95; use closes the stream even when compress throws.
            FileOutputStream(file).use { result.compress(Bitmap.CompressFormat.JPEG, 95, it) }
        } catch (e: Exception) {
            onSaveError(e)
            return
        }
        // Reports the absolute path of the written file.
        onSaveCompleted(PortraitSaveResult(file.absolutePath))
    }

    companion object {
        private const val KEY_TYPE = "type"
        private const val KEY_TAB_CONFIG = "tab_config"
        private const val KEY_ADS_CONFIG = "ads_config"

        /** The overlays to pick from (placeholder art). */
        val OVERLAYS = listOf(
            R.drawable.portrait_overlay_1, R.drawable.portrait_overlay_2,
            R.drawable.portrait_overlay_3, R.drawable.portrait_overlay_4
        )

        /**
         * Bundles the type and tab config as Serializable and the ads config as Parcelable;
         * onCreate reads the tab and ads configs back.
         */
        fun newInstance(type: PortraitSegmentationType, tabConfig: PortraitSegmentationTabConfig, adsConfig: PortraitAdsConfig) =
            ImagePortraitFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(KEY_TYPE, type)
                    putSerializable(KEY_TAB_CONFIG, tabConfig)
                    putParcelable(KEY_ADS_CONFIG, adsConfig)
                }
            }
    }
}
