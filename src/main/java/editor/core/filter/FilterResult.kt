package editor.core.filter

import android.graphics.Bitmap
import com.elvalia.imagefilterlib.PresetFilterConfig

/** The filtered image, and the settings that reopening the filter screen starts from. */
class FilterResult(val bitmap: Bitmap?, val presetFilterConfig: PresetFilterConfig)
