package com.elvalia.segmentationuilib.util.onboarding

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.elvalia.segmentationuilib.R

/** A hint over the picture that explains an effect the first time it is used. */
class OnBoardView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {

    fun show(type: OnBoardType) {
        // Any type other than MOTION shows the background text.
        setText(if (type == OnBoardType.MOTION) R.string.onboard_motion else R.string.onboard_background)
        visibility = VISIBLE
    }

    fun hide() {
        // GONE, so the hidden hint takes no space.
        visibility = GONE
    }
}
