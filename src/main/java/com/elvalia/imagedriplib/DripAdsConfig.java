/*
 * Holds the ad settings for an image screen: whether to show a banner, an optional nested
 * interstitial configuration and whether the no-ads button is visible, in a form Android can pass
 * between components through a Parcel. The Parcel layout is a byte for the banner flag, the nested
 * config written as a Parcelable, then a byte for the no-ads flag, and the parcel constructor must
 * read them back in that same order. The no-argument constructor fills every field with the
 * defaults chosen in the mask constructor. equals and hashCode cover all three fields and compare
 * the nested config through its own equals and hashCode.
 */
package com.elvalia.imagedriplib;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class DripAdsConfig implements Parcelable {

    /**
     * Android finds this field by its name when rebuilding instances from a Parcel, so it must
     * stay public, static and named CREATOR.
     */
    public static final DripAdsCreator CREATOR = new DripAdsCreator();

    /**
     * Can be null when passed so to the three-argument constructor or read back as null from a
     * Parcel; equals, hashCode and toString all accept null here.
     */
    public final DripInterstitialAdsConfig dripInterstitialAdsConfig;

    public final boolean noAdsButtonVisible;

    public final boolean showBanner;


    public DripAdsConfig() {
        // Mask 7 is binary 111, so the false, null and false arguments are all ignored: showBanner
        // becomes true, a new interstitial config (true, 60, 0, -1) is built and
        // noAdsButtonVisible becomes false.
        this(false, null, false, 7, null);
    }

    public DripAdsConfig(boolean showBanner,
                         DripInterstitialAdsConfig dripInterstitialAdsConfig,
                         boolean noAdsButtonVisible) {
        this.showBanner = showBanner;
        this.dripInterstitialAdsConfig = dripInterstitialAdsConfig;
        this.noAdsButtonVisible = noAdsButtonVisible;
    }

    // Each set bit in mask replaces the matching argument with its default value.
    public DripAdsConfig(boolean showBanner, DripInterstitialAdsConfig dripInterstitialAdsConfig, boolean noAdsButtonVisible, int mask, DefaultConstructorMarker marker) {
        // For example, mask 5 sets bits 1 and 4, so the given interstitial config is kept while
        // showBanner is forced to true and noAdsButtonVisible to false. A fresh interstitial
        // object is built on each defaulted call, so its mutable showInterstitial flag is never
        // shared between instances.
        this((mask & 1) != 0 ? true : showBanner, (mask & 2) != 0 ? new DripInterstitialAdsConfig(true, 60, 0L, -1) : dripInterstitialAdsConfig, (mask & 4) != 0 ? false : noAdsButtonVisible);
    }

    public DripAdsConfig(Parcel parcel) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        // Any nonzero byte reads as true, matching the 1 or 0 written by writeToParcel.
        this.showBanner = parcel.readByte() != 0;
        // The nested type's class loader is needed to resolve the class name that writeParcelable
        // stored; a null written there comes back as null.
        this.dripInterstitialAdsConfig = parcel.readParcelable(DripInterstitialAdsConfig.class.getClassLoader());
        this.noAdsButtonVisible = parcel.readByte() != 0;
    }

    public final DripInterstitialAdsConfig getDripInterstitialAdsConfig() {
        return this.dripInterstitialAdsConfig;
    }

    public final boolean getShowBanner() {
        return this.showBanner;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no special objects such as file descriptors.
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof DripAdsConfig) {
                DripAdsConfig dripAdsConfig = (DripAdsConfig) obj;
                // Intrinsics.areEqual is null-safe, so two configs with null interstitial settings
                // and matching flags are equal.
                if (this.showBanner != dripAdsConfig.showBanner || !Intrinsics.areEqual(this.dripInterstitialAdsConfig, dripAdsConfig.dripInterstitialAdsConfig) || this.noAdsButtonVisible != dripAdsConfig.noAdsButtonVisible) {
                    return false;
                }
            } else {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Combines fields as (banner * 31 + nestedHash) * 31 + noAds, with booleans as 1 or 0 and
        // a null nested config as 0; showBanner true, null config and no-ads true give (31 + 0) *
        // 31 + 1 = 962.
        int noAdsHash = 1;
        int bannerHash = this.showBanner ? 1 : 0;
        int result = bannerHash * 31;
        DripInterstitialAdsConfig interstitialConfig = this.dripInterstitialAdsConfig;
        int hashCode = (result + (interstitialConfig != null ? interstitialConfig.hashCode() : 0)) * 31;
        if (!this.noAdsButtonVisible) {
            noAdsHash = 0;
        }
        return hashCode + noAdsHash;
    }

    @Override
    public String toString() {
        return "DripAdsConfig(showBanner=" + this.showBanner + ", dripInterstitialAdsConfig=" + this.dripInterstitialAdsConfig + ", noAdsButtonVisible=" + this.noAdsButtonVisible + ")";
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        // The order of these three writes defines the Parcel layout that the parcel constructor
        // reads.
        parcel.writeByte(this.showBanner ? (byte) 1 : 0);
        parcel.writeParcelable(this.dripInterstitialAdsConfig, flags);
        parcel.writeByte(this.noAdsButtonVisible ? (byte) 1 : 0);
    }

    /**
     * Rebuilds configs by handing the Parcel to the parcel constructor; newArray gives the
     * framework a typed array of the requested size with null slots.
     */
    public static final class DripAdsCreator implements Creator<DripAdsConfig> {

        public DripAdsCreator() {
        }

        @Override
        public DripAdsConfig createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            return new DripAdsConfig(parcel);
        }

        @Override
        public DripAdsConfig[] newArray(int size) {
            return new DripAdsConfig[size];
        }
    }
}
