/*
 * Holds a built-in sticker collection's id, stickers, name resource, icon drawable and premium
 * flag, all set once and only read afterwards. The second constructor takes the bit-mask and
 * marker form that Kotlin callers use for default arguments, fills the chosen defaults and
 * delegates to the first.
 */
package net.elvalia.stickerkeyboardlib.data.asset.model;

import net.elvalia.stickerkeyboardlib.data.StickerCollection;

import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * A sticker collection shipped in the app.
 */
public final class AssetStickerCollection implements StickerCollection {

    private final int collectionId;
    private final List<AssetSticker> stickers;
    /** Drawable shown for the collection; by default its first sticker's. */
    private final Integer iconRes;
    private final int collectionNameRes;
    private final boolean premium;

    public AssetStickerCollection(int collectionId, List<AssetSticker> stickers, Integer iconRes,
                                  int collectionNameRes, boolean premium) {
        this.collectionId = collectionId;
        // Stored as given, so later changes to the caller's list show through getStickers.
        this.stickers = stickers;
        this.iconRes = iconRes;
        this.collectionNameRes = collectionNameRes;
        this.premium = premium;
    }

    /** Bits 4 and 16 of mask leave iconRes and premium at their defaults. */
    public AssetStickerCollection(int collectionId, List<AssetSticker> stickers, Integer iconRes,
                                  int collectionNameRes, boolean premium, int mask,
                                  DefaultConstructorMarker marker) {
        // With bit 4 set, the icon is the first sticker's drawable, so the list must then be
        // non-empty or get(0) throws; e.g. mask 20 takes both defaults (first sticker's icon,
        // premium false), and other bits are ignored.
        this(collectionId, stickers,
                (mask & 4) != 0 ? Integer.valueOf(stickers.get(0).getDrawableRes()) : iconRes,
                collectionNameRes, (mask & 16) != 0 ? false : premium);
    }

    @Override
    public int getCollectionId() {
        return collectionId;
    }

    @Override
    public int getCollectionNameRes() {
        return collectionNameRes;
    }

    @Override
    public List<AssetSticker> getStickers() {
        return stickers;
    }

    public Integer getIconRes() {
        // Null when null was passed without bit 4.
        return iconRes;
    }

    public boolean isPremium() {
        return premium;
    }
}
