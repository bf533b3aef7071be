/*
 * Picks OnBoardView's hint text: MOTION, otherwise the background hint.
 */
package com.elvalia.segmentationuilib.util.onboarding

enum class OnBoardType {
    MOTION,
    BACKGROUND
}
