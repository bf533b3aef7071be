/*
 * Shows a horizontal list of fixed-size square TextViews whose content comes entirely from the
 * owner. The owner sets count, supplies binder to fill each view by position and onClick to
 * receive taps, and calls refresh after one position's data changes. The anonymous adapter reads
 * these properties at each bind, so a replaced binder or onClick applies from the next bind on.
 */
package com.elvalia.segmentationuilib.views.main

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/** A horizontal row of square items, each a TextView that [binder] fills; taps go to [onClick]. */
class SwatchRow @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RecyclerView(context, attrs) {

    /**
     * Side of each square in pixels, 56 dp by default (112 at density 2). It is read only when a
     * view is created, in onCreateViewHolder.
     */
    var itemSize = (56 * resources.displayMetrics.density).toInt()
    var count = 0
        set(value) {
            field = value
            adapter?.notifyDataSetChanged()
        }
    var binder: (TextView, Int) -> Unit = { _, _ -> }
    var onClick: (Int) -> Unit = {}

    init {
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        adapter = object : Adapter<ViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : ViewHolder(TextView(parent.context).apply {
                layoutParams = MarginLayoutParams(itemSize, itemSize).apply { setMargins(4, 4, 4, 4) }
                gravity = Gravity.CENTER
                setTextColor(Color.WHITE)
            }) {}

            override fun onBindViewHolder(holder: ViewHolder, position: Int) {
                binder(holder.itemView as TextView, position)
                // The position is read at tap time rather than captured at bind, so a recycled
                // holder reports where it sits now.
                holder.itemView.setOnClickListener { onClick(holder.adapterPosition) }
            }

            override fun getItemCount() = count
        }
    }

    fun refresh(position: Int) {
        adapter?.notifyItemChanged(position)
    }
}
