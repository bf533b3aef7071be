/*
 * Holds the ad settings for a portrait screen: whether to show a banner, an optional nested
 * interstitial configuration and whether the no-ads button is visible, in a form Android can move
 * between components inside a Parcel. The parcel is laid out as a banner byte, the nested config
 * written as a Parcelable, then a no-ads byte, and the parcel constructor reads back in that
 * order. The no-argument constructor routes through the mask constructor with every bit set, so
 * all three fields get defaults. equals and hashCode cover all three fields and delegate to the
 * nested config for its part.
 */
package com.elvalia.portraitlib;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class PortraitAdsConfig implements Parcelable {

    /**
     * Android locates this field by name when recreating instances from a Parcel, so it must
     * remain public, static and named CREATOR.
     */
    public static final PortraitAdsCreator CREATOR = new PortraitAdsCreator();
    /**
     * Null is allowed here, either from the three-argument constructor or from a Parcel that held
     * null; equals, hashCode and toString handle it.
     */
    public final PortraitInterstitialAdsConfig portraitInterstitialAdsConfig;
    public final boolean noAdsButtonVisible;
    public final boolean showBanner;

    public PortraitAdsConfig() {
        // Mask 7 sets bits 1, 2 and 4, so every passed argument is replaced: showBanner true, a
        // new interstitial config (true, 60, 0, -1) and noAdsButtonVisible false.
        this(false, null, false, 7, null);
    }

    public PortraitAdsConfig(boolean showBanner,
                         PortraitInterstitialAdsConfig portraitInterstitialAdsConfig,
                         boolean noAdsButtonVisible) {
        this.showBanner = showBanner;
        this.portraitInterstitialAdsConfig = portraitInterstitialAdsConfig;
        this.noAdsButtonVisible = noAdsButtonVisible;
    }

    // Each set bit in mask replaces the matching argument with its default value.
    public PortraitAdsConfig(boolean showBanner, PortraitInterstitialAdsConfig portraitInterstitialAdsConfig, boolean noAdsButtonVisible, int mask, DefaultConstructorMarker marker) {
        // For example, mask 2 keeps the given flags but replaces the interstitial argument with a
        // new config (true, 60, 0, -1). Building a new object on each defaulted call keeps
        // instances from sharing the nested mutable flag.
        this((mask & 1) != 0 ? true : showBanner, (mask & 2) != 0 ? new PortraitInterstitialAdsConfig(true, 60, 0L, -1) : portraitInterstitialAdsConfig, (mask & 4) != 0 ? false : noAdsButtonVisible);
    }

    public PortraitAdsConfig(Parcel parcel) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        // A nonzero byte means true, matching the 1 or 0 written in writeToParcel.
        this.showBanner = parcel.readByte() != 0;
        // The nested class's loader resolves the class name stored by writeParcelable; a stored
        // null comes back as null.
        this.portraitInterstitialAdsConfig = parcel.readParcelable(PortraitInterstitialAdsConfig.class.getClassLoader());
        this.noAdsButtonVisible = parcel.readByte() != 0;
    }

    /**
     * Plain read of the final flag set at construction or read from the Parcel.
     */
    public final boolean getNoAdsButtonVisible() {
        return this.noAdsButtonVisible;
    }

    public final PortraitInterstitialAdsConfig getPortraitInterstitialAdsConfig() {
        return this.portraitInterstitialAdsConfig;
    }

    public final boolean getShowBanner() {
        return this.showBanner;
    }

    @Override
    public int describeContents() {
        // Zero reports that the parcel contains no file descriptors.
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof PortraitAdsConfig) {
                PortraitAdsConfig portraitAdsConfig = (PortraitAdsConfig) obj;
                // Intrinsics.areEqual returns true when both nested configs are null, so such
                // configs are equal when their flags match.
                if (this.showBanner != portraitAdsConfig.showBanner || !Intrinsics.areEqual(this.portraitInterstitialAdsConfig, portraitAdsConfig.portraitInterstitialAdsConfig) || this.noAdsButtonVisible != portraitAdsConfig.noAdsButtonVisible) {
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
        // Result is (banner * 31 + nestedHash) * 31 + noAds, using 1 or 0 for flags and 0 for a
        // null nested config; banner false, null config, no-ads false give 0.
        int noAdsHash = 1;
        int bannerHash = this.showBanner ? 1 : 0;
        int result = bannerHash * 31;
        PortraitInterstitialAdsConfig interstitialConfig = this.portraitInterstitialAdsConfig;
        int hashCode = (result + (interstitialConfig != null ? interstitialConfig.hashCode() : 0)) * 31;
        if (!this.noAdsButtonVisible) {
            noAdsHash = 0;
        }
        return hashCode + noAdsHash;
    }

    @Override
    public String toString() {
        // The nested config prints through its own toString, or as null.
        return "PortraitAdsConfig(showBanner=" + this.showBanner + ", portraitInterstitialAdsConfig=" + this.portraitInterstitialAdsConfig + ", noAdsButtonVisible=" + this.noAdsButtonVisible + ")";
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        // These three writes fix the Parcel layout; changing their order breaks reading by the
        // parcel constructor.
        parcel.writeByte(this.showBanner ? (byte) 1 : 0);
        parcel.writeParcelable(this.portraitInterstitialAdsConfig, flags);
        parcel.writeByte(this.noAdsButtonVisible ? (byte) 1 : 0);
    }

    /**
     * Hands the Parcel to the parcel constructor to rebuild a config; newArray returns a typed
     * array of the requested size.
     */
    public static final class PortraitAdsCreator implements Creator<PortraitAdsConfig> {

        public PortraitAdsCreator() {
        }

        @Override
        public PortraitAdsConfig createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            return new PortraitAdsConfig(parcel);
        }

        @Override
        public PortraitAdsConfig[] newArray(int size) {
            return new PortraitAdsConfig[size];
        }
    }
}
