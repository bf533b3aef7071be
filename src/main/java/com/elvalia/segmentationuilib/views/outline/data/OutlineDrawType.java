package com.elvalia.segmentationuilib.views.outline.data;

public enum OutlineDrawType {
    /*
    * Color based outlines
    * */
    COLOR,
    /*
    * Dash based outlines
    * */
    DASH,
    /*
    * Shape based outlines
    * */
    SHAPE,
    /*
    * Text based outlines
    * */
    TEXT;

    /*
    * Returns all draw types
    * */
    public static final OutlineDrawType[] getAllDrawTypes() {
        // A new array on every call, in declaration order, so callers may modify it.
        return new OutlineDrawType[]{COLOR, DASH, SHAPE, TEXT};
    }
}
