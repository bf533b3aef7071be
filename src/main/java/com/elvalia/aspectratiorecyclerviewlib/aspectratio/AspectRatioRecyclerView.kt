/*
 * Shows every AspectRatio entry as a padded text cell in a horizontal list, with the selected
 * ratio yellow and the others white. A tap on a cell first marks its ratio as selected, which
 * rebinds every cell, and then hands it to the listener wrapped in a selection item. Calling
 * selectAspectRatio directly changes only the highlight. List positions map one to one onto enum
 * ordinals.
 */
package com.elvalia.aspectratiorecyclerviewlib.aspectratio

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elvalia.aspectratiorecyclerviewlib.aspectratio.model.AspectRatio
import editor.core.aspect.selection.AspectRatioItem
import editor.core.aspect.selection.AspectRatioSelection

/**
 * A horizontal list of the aspect ratios; a tap selects one and tells the listener.
 */
class AspectRatioRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RecyclerView(context, attrs) {

    private var selected = AspectRatio.ASPECT_FREE
    private var listener: (AspectRatioSelection) -> Unit = {}

    init {
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        adapter = object : Adapter<ViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
                // 12 dp converted to pixels; at density 2.0 that is 24 px on each side.
                val padding = (12 * resources.displayMetrics.density).toInt()
                return object : ViewHolder(TextView(parent.context).apply { setPadding(padding, padding, padding, padding) }) {}
            }

            override fun onBindViewHolder(holder: ViewHolder, position: Int) {
                // The position is the ratio's ordinal, because the item count is the number of
                // enum values.
                val ratio = AspectRatio.values()[position]
                (holder.itemView as TextView).apply {
                    text = ratio.label
                    setTextColor(if (ratio == selected) Color.YELLOW else Color.WHITE)
                    // The click listener is set again on every bind, so a reused cell always
                    // reports the ratio now shown in it.
                    setOnClickListener {
                        selectAspectRatio(ratio)
                        listener(AspectRatioSelection(AspectRatioItem(ratio)))
                    }
                }
            }

            override fun getItemCount() = AspectRatio.values().size
        }
    }

    /** Marks [aspectRatio] as the selected one, without telling the listener. */
    fun selectAspectRatio(aspectRatio: AspectRatio) {
        selected = aspectRatio
        // Rebinds all cells, since both the old and the new selected cell change colour.
        adapter?.notifyDataSetChanged()
    }

    fun setItemSelectedListener(listener: (AspectRatioSelection) -> Unit) {
        this.listener = listener
    }
}
