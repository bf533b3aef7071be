package com.elvalia.aspectratiorecyclerviewlib.aspectratio.model

/** Aspect ratios offered to the user, as width and height parts; FREE is the default square. */
enum class AspectRatio(val widthRatio: Float, val heightRatio: Float, val label: String) {
    /**
     * Its parts are equal, so as a ratio it reads 1, the same as 1:1.
     */
    ASPECT_FREE(16f, 16f, "Free"),
    ASPECT_INS_1_1(1f, 1f, "1:1"),
    ASPECT_4_3(4f, 3f, "4:3"),
    ASPECT_3_4(3f, 4f, "3:4"),
    ASPECT_16_9(16f, 9f, "16:9"),
    ASPECT_9_16(9f, 16f, "9:16")
}
