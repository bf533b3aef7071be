/*
 * A fragment that builds a tabbed sticker picker. When its view is created, it loads each listed
 * built-in collection and adds one tab per loaded collection; selecting a tab swaps that
 * collection's stickers into the one grid adapter. Tapping a cell calls addSticker, which decodes
 * the drawable and adds a StickerView centred over stickerContainer. stickerContainer is a plain
 * field set by StickerKeyboard.show, so after recreation it stays null, and taps add nothing,
 * until show runs again. Non-premium users also get a native ad child fragment.
 */
package net.elvalia.stickerkeyboardlib.ui.keyboard

import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elvalia.premium.PremiumHelper
import com.elvalia.sticker.StickerView
import com.google.android.material.tabs.TabLayout
import net.elvalia.stickerkeyboardlib.R
import net.elvalia.stickerkeyboardlib.StickerKeyboard
import net.elvalia.stickerkeyboardlib.data.StickerCollection
import net.elvalia.stickerkeyboardlib.data.asset.collection.AssetCollectionDataSource
import net.elvalia.stickerkeyboardlib.data.asset.model.AssetSticker
import net.elvalia.stickerkeyboardlib.ui.keyboard.ads.StickerNativeAdFragment
import net.elvalia.stickerkeyboardlib.util.binding.ImagePreviewSize

/**
 * The keyboard: one tab per built-in collection and a grid of its stickers; a picked sticker is
 * added, centred, to [stickerContainer]. Non-premium users get the native ad above the tabs.
 */
class StickerKeyboardFragment : Fragment() {

    /**
     * While this is null, addSticker returns without adding anything.
     */
    var stickerContainer: ViewGroup? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_sticker_keyboard, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only on first creation: after recreation the child fragment manager restores the ad
        // fragment itself, so adding it again would give two.
        if (savedInstanceState == null && !PremiumHelper.isPremium(requireContext())) {
            childFragmentManager.beginTransaction().add(R.id.nativeAdContainer, StickerNativeAdFragment()).commit()
        }
        val companion = AssetCollectionDataSource.Companion
        // The order of this list is the tab order.
        val ids = listOf(
            companion.getCOLLECTION_ID_EMOJI_FACE(), companion.getCOLLECTION_ID_EMOJI_ANIMALS_NATURE(),
            companion.getCOLLECTION_ID_EMOJI_FOOD_DRINK(), companion.getCOLLECTION_ID_EMOJI_ACTIVITY(),
            companion.getCOLLECTION_ID_EMOJI_TRAVEL_PLACES(), companion.getCOLLECTION_ID_EMOJI_OBJECTS(),
            companion.getCOLLECTION_ID_EMOJI_SYMBOLS(), companion.getCOLLECTION_ID_EMOJI_FLAG(),
            companion.getCOLLECTION_ID_FUN_MONSTER(), companion.getCOLLECTION_ID_LOVE_HEARTS(),
            companion.getCOLLECTION_ID_MISCELLANEOUS_UNICORNS(), companion.getCOLLECTION_ID_RETRO_COMICS(),
            companion.getCOLLECTION_ID_SNAP_ANIMALS_1(), companion.getCOLLECTION_ID_SNAP_ANIMALS_2(),
            companion.getCOLLECTION_ID_SNAP_ANIMALS_3(), companion.getCOLLECTION_ID_SNAP_CROWNS(),
            companion.getCOLLECTION_ID_SNAP_EYES(), companion.getCOLLECTION_ID_SNAP_ACCESSORIES()
        )
        val dataSource = AssetCollectionDataSource()
        // blockingFirst waits on the calling thread for each collection's first emission. An error
        // is reported, and since an error Resource has null data, mapNotNull drops it, so that
        // collection gets no tab while the others still load.
        val collections = ids.mapNotNull { id ->
            val resource = dataSource.getStickerCollection(id).blockingFirst()
            resource.error?.let { StickerKeyboard.reportError(it) }
            resource.data
        }

        // The preview size follows the column count; per the tests, 3 columns pick MEDIUM and 2
        // pick LARGE.
        val spanCount = resources.getInteger(R.integer.sticker_keyboard_columns)
        val grid = view.findViewById<RecyclerView>(R.id.stickerGrid)
        grid.layoutManager = GridLayoutManager(requireContext(), spanCount)
        // One adapter serves every tab; show replaces its list.
        val adapter = StickerAdapter(resources.getDimensionPixelSize(ImagePreviewSize.resolver.pickSize(spanCount).stickerSize))
        grid.adapter = adapter

        val tabs = view.findViewById<TabLayout>(R.id.stickerTabs)
        // The listener is attached before any tab is added, so the automatic selection of the
        // first added tab fills the grid.
        tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            // The tag is the StickerCollection set when the tab was added.
            override fun onTabSelected(tab: TabLayout.Tab) = adapter.show(tab.tag as StickerCollection)
            override fun onTabUnselected(tab: TabLayout.Tab) = Unit
            override fun onTabReselected(tab: TabLayout.Tab) = Unit
        })
        // Collections that failed to load were dropped above, so an empty result leaves no tabs
        // and an empty grid.
        collections.forEach { tabs.addTab(tabs.newTab().setText(it.collectionNameRes).setTag(it)) }
    }

    /** Adds the sticker, centred, to the container. */
    fun addSticker(sticker: AssetSticker) {
        val container = stickerContainer ?: return
        // When the resource can't be decoded, no sticker is added.
        val bitmap = BitmapFactory.decodeResource(resources, sticker.drawableRes) ?: return
        val stickerView = StickerView(container.context, bitmap)
        // Centres by the bitmap's pixel size: a 200×200 bitmap in a 1080×1920 container lands at
        // (440, 860).
        stickerView.getStickerData().xPos = (container.width - bitmap.width) / 2f
        stickerView.getStickerData().yPos = (container.height - bitmap.height) / 2f
        // The sticker view fills the container; xPos and yPos place the bitmap inside it.
        container.addView(stickerView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    private inner class StickerAdapter(private val previewSize: Int) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        /**
         * Empty until a tab is selected, so the grid shows nothing before that.
         */
        private var stickers: List<AssetSticker> = emptyList()

        fun show(collection: StickerCollection) {
            stickers = collection.stickers
            // The whole list is replaced, so every cell is redrawn.
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(ImageView(parent.context).apply {
                // Each cell is a square of previewSize pixels; FIT_CENTER keeps the drawable's
                // aspect inside it.
                layoutParams = ViewGroup.LayoutParams(previewSize, previewSize)
                scaleType = ImageView.ScaleType.FIT_CENTER
            }) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val sticker = stickers[position]
            (holder.itemView as ImageView).setImageResource(sticker.drawableRes)
            // Set on every bind, so a recycled cell adds the sticker it now shows.
            holder.itemView.setOnClickListener { addSticker(sticker) }
        }

        override fun getItemCount() = stickers.size
    }
}
