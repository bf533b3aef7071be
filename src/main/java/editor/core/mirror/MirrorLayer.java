package editor.core.mirror;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * One mirror layout: a crop of the source bitmap (srcRect) drawn into two or four target rects,
 * the second and later ones through their flip matrices. direction tells how a drag moves the
 * crop (1, 4 and 6 horizontally, 0, 3 and 5 vertically); totalRect is the whole layout.
 */
public class MirrorLayer {

    public final int layerCount;
    public final RectF dstRect1;
    public final RectF dstRect2;
    public final RectF dstRect3;
    public final RectF dstRect4;
    public final Matrix matrix1;
    public final Matrix matrix2;
    public final Matrix matrix3;
    public final int direction;
    public final RectF totalRect;

    /**
     * This is kept by reference, not copied. The caller's rect and getSrcRect() are the same
     * object, and drags edit it in place.
     */
    private final RectF srcRect;
    /**
     * An integer copy of srcRect used for drawing. It is stale until updateDrawRect() runs after a
     * change.
     */
    private final Rect drawRect = new Rect();

    public MirrorLayer(int layerCount, RectF srcRect, RectF dstRect1, RectF dstRect2, RectF dstRect3,
                       RectF dstRect4, Matrix matrix1, Matrix matrix2, Matrix matrix3, int direction,
                       RectF totalRect) {
        this.layerCount = layerCount;
        this.srcRect = srcRect;
        this.dstRect1 = dstRect1;
        this.dstRect2 = dstRect2;
        this.dstRect3 = dstRect3;
        this.dstRect4 = dstRect4;
        this.matrix1 = matrix1;
        this.matrix2 = matrix2;
        this.matrix3 = matrix3;
        this.direction = direction;
        this.totalRect = totalRect;
        updateDrawRect();
    }

    public MirrorLayer(int layerCount, RectF srcRect, RectF dstRect1, RectF dstRect2, Matrix matrix1,
                       int direction, RectF totalRect) {
        // In the two-target layout, dstRect3, dstRect4, matrix2 and matrix3 are null, so check
        // layerCount before reading them.
        this(layerCount, srcRect, dstRect1, dstRect2, null, null, matrix1, null, null, direction, totalRect);
    }

    /** The crop, which a drag moves in place; call updateDrawRect() after. */
    public RectF getSrcRect() {
        return srcRect;
    }

    /** Puts a crop (of the same bitmap) back. */
    public void setSrcRect(RectF rect) {
        srcRect.set(rect);
        updateDrawRect();
    }

    public Rect getDrawRect() {
        return drawRect;
    }

    public void updateDrawRect() {
        // Each edge rounds to the nearest integer, so 10.5..99.4 becomes 11..99.
        srcRect.round(drawRect);
    }
}
