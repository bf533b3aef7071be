package net.elvalia.stickerkeyboardlib.data;

import net.elvalia.stickerkeyboardlib.data.asset.model.AssetSticker;

import java.util.List;

/**
 * A collection of stickers, shown as one tab of the keyboard.
 */
public interface StickerCollection {

    int getCollectionId();

    /** String resource of the collection's name. */
    int getCollectionNameRes();

    /**
     * The list is shown in order as the tab's grid; an empty list gives an empty grid.
     */
    List<AssetSticker> getStickers();
}
