/*
 * A card view that makes itself square, taking the size of both sides from the height its parent
 * allows.
 */
package com.elvalia.billinguilib.featurelist;

import android.content.Context;
import android.util.AttributeSet;

import androidx.cardview.widget.CardView;

public final class FeatureSquareCardView extends CardView {
    public FeatureSquareCardView(Context context, AttributeSet attrSet) {
        super(context, attrSet);
    }

    /**
     * The parent's width limit is ignored, so an exact height of 120px gives a 120×120 card
     * whatever width is offered.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 高度和宽度一致
        super.onMeasure(heightMeasureSpec, heightMeasureSpec);
    }
}
