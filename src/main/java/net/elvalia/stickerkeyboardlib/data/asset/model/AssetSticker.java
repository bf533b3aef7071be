package net.elvalia.stickerkeyboardlib.data.asset.model;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * A sticker shipped in the app as a drawable resource.
 */
public final class AssetSticker {

    /** Optional id of the sticker; null for the built-in ones. */
    private final String stickerId;
    /**
     * A drawable resource id. The keyboard decodes it at the drawable's own pixel size when the
     * sticker is added.
     */
    private final int drawableRes;

    public AssetSticker(String stickerId, int drawableRes) {
        this.stickerId = stickerId;
        this.drawableRes = drawableRes;
    }

    /** Bit 1 of mask leaves stickerId at its default, null. */
    public AssetSticker(String stickerId, int drawableRes, int mask, DefaultConstructorMarker marker) {
        // Other bits of mask are ignored, and drawableRes is always taken as passed.
        this((mask & 1) != 0 ? null : stickerId, drawableRes);
    }

    public String getStickerId() {
        return stickerId;
    }

    public int getDrawableRes() {
        return drawableRes;
    }
}
