package com.elvalia.segmentationuilib.views.main.model

/** Where a background came from: none chosen, the built-in list, or the gallery. */
enum class Origin {
    /**
     * Declaration order sets the ordinals, so reordering changes ordinal and compareTo results.
     */
    NONE,
    LIST,
    GALLERY
}
