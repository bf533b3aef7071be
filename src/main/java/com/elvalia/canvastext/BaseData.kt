package com.elvalia.canvastext

import android.graphics.Matrix

/**
 * What every decoration on a photo keeps: where it stands, as a matrix in screen coordinates.
 */
open class BaseData {
    /**
     * The matrix is changed in place, never replaced, so whoever holds it sees every move.
     */
    val canvasMatrix = Matrix()
}
