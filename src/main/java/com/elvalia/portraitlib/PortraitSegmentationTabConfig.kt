package com.elvalia.portraitlib

import java.io.Serializable

/** Which overlay the portrait editor opens on (an index into its overlay row). */
data class PortraitSegmentationTabConfig(val selectedOverlayIndex: Int) : Serializable {

    companion object {
        /**
         * Opens on the first overlay, index 0.
         */
        fun createDefault() = PortraitSegmentationTabConfig(0)
    }
}
