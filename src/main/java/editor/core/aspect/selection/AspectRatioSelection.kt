package editor.core.aspect.selection

import com.elvalia.aspectratiorecyclerviewlib.aspectratio.model.AspectRatio

/** One entry of an aspect ratio list. */
data class AspectRatioItem(val aspectRatio: AspectRatio)

/** The entry the user picked. */
data class AspectRatioSelection(val selectedItem: AspectRatioItem)
