/*
 * Defines the three kinds of outline data change (update, select and delete), with a helper that
 * returns all three as an array.
 */
package com.elvalia.segmentationuilib.views.outline.data;

public enum OutlineDataChangeType {

    /*
    * Update
    * */
    UPDATE,
    /*
    * Select
    * */
    SELECT,
    /*
    * Delete
    * */
    DELETE;

    /**
     * Builds a new array on every call, in declaration order, so a caller that alters it leaves
     * later results unchanged.
     */
    public static final OutlineDataChangeType[] getAllChangeTypes() {
        return new OutlineDataChangeType[]{UPDATE, SELECT, DELETE};
    }
}
