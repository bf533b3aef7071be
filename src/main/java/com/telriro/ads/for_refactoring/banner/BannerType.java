/*
 * Lists the banner kinds and exposes them as a Kotlin EnumEntries list in declaration order.
 */
package com.telriro.ads.for_refactoring.banner;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum BannerType {
    BANNER,
    LARGE_BANNER,
    MEDIUM_RECTANGLE,
    FULL_BANNER,
    LEADERBOARD,
    ADAPTIVE,
    ADAPTIVE_ANCHORED;

    /**
     * Built once when the class loads, so every getEntries call returns this same list.
     */
    private static final EnumEntries<BannerType> ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<BannerType> getEntries() {
        return ENTRIES;
    }
}
