/*
 * Shorthand for showing a view or removing it from layout.
 */
package com.elvalia.commonlib.extensions

import android.view.View

fun View.show() {
    visibility = View.VISIBLE
}

fun View.gone() {
    visibility = View.GONE
}
