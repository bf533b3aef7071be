package com.elvalia.portraitlib

/** What the portrait editor does with the person it keeps in front. */
enum class PortraitSegmentationType {
    /**
     * This is the only value, so every portrait edit is an overlay.
     */
    PORTRAIT_OVERLAY
}
