/*
 * Holds the interstitial ad settings for a portrait screen: a show flag, a timeout, the last time
 * the ad was shown and a show limit, moved between Android components inside a Parcel. Only
 * showInterstitial can change after construction, through setShowInterstitial; the other three
 * fields are final. Fields are written to the Parcel as byte, int, long, int, and the parcel
 * constructor reads them back in that order. equals and hashCode depend on all four fields,
 * including the mutable flag.
 */
package com.elvalia.portraitlib;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;

public final class PortraitInterstitialAdsConfig implements Parcelable {

    public static final PortraitInterstitialAdsCreator CREATOR = new PortraitInterstitialAdsCreator();

    public final long lastShowedTimeInMillis;
    public final int interstitialTimeout;
    public final int showLimit;
    /**
     * Non-final so setShowInterstitial can turn the flag on or off after construction.
     */
    public boolean showInterstitial;


    public PortraitInterstitialAdsConfig(boolean showInterstitial, int interstitialTimeout, long lastShowedTimeInMillis, int showLimit) {
        this.showInterstitial = showInterstitial;
        this.interstitialTimeout = interstitialTimeout;
        this.lastShowedTimeInMillis = lastShowedTimeInMillis;
        this.showLimit = showLimit;
    }

    public PortraitInterstitialAdsConfig(Parcel parcel) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        // Order here must mirror writeToParcel; any mismatch misreads every field after it.
        this.showInterstitial = parcel.readByte() != 0;
        this.interstitialTimeout = parcel.readInt();
        this.lastShowedTimeInMillis = parcel.readLong();
        this.showLimit = parcel.readInt();
    }

    public final int getInterstitialTimeout() {
        return this.interstitialTimeout;
    }

    public final long getLastShowedTimeInMillis() {
        return this.lastShowedTimeInMillis;
    }

    public final boolean getShowInterstitial() {
        return this.showInterstitial;
    }

    public final int getShowLimit() {
        return this.showLimit;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Mutates this instance, so the change shows in any PortraitAdsConfig that holds it and in
     * both objects' equals and hashCode.
     */
    public final void setShowInterstitial(boolean showInterstitial) {
        this.showInterstitial = showInterstitial;
    }

    @Override
    public boolean equals(Object obj) {
        // A same-reference check returns true first; null or a different type returns false.
        if (this != obj) {
            if (obj instanceof PortraitInterstitialAdsConfig) {
                PortraitInterstitialAdsConfig portraitInterstitialAdsConfig = (PortraitInterstitialAdsConfig) obj;
                if (this.showInterstitial != portraitInterstitialAdsConfig.showInterstitial || this.interstitialTimeout != portraitInterstitialAdsConfig.interstitialTimeout || this.lastShowedTimeInMillis != portraitInterstitialAdsConfig.lastShowedTimeInMillis || this.showLimit != portraitInterstitialAdsConfig.showLimit) {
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
        // With the default values (true, 60, 0, -1) this yields ((1 * 31 + 60) * 31 + 0) * 31 - 1
        // = 87450.
        int interstitialHash = this.showInterstitial ? 1 : 0;
        // Long.hashCode XORs the high and low 32 bits of the time, so times differing only in the
        // high half can still collide.
        return (((((interstitialHash * 31) + this.interstitialTimeout) * 31) + Long.hashCode(this.lastShowedTimeInMillis)) * 31) + this.showLimit;
    }

    @Override
    public String toString() {
        return "PortraitInterstitialAdsConfig(showInterstitial=" + this.showInterstitial + ", interstitialTimeout=" + this.interstitialTimeout + ", lastShowedTimeInMillis=" + this.lastShowedTimeInMillis + ", showLimit=" + this.showLimit + ")";
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        // The flag is stored as a single byte, 1 or 0.
        parcel.writeByte(this.showInterstitial ? (byte) 1 : 0);
        parcel.writeInt(this.interstitialTimeout);
        parcel.writeLong(this.lastShowedTimeInMillis);
        parcel.writeInt(this.showLimit);
    }

    /**
     * Creates instances by passing the Parcel to the parcel constructor; newArray gives the
     * framework a typed array.
     */
    public static final class PortraitInterstitialAdsCreator implements Creator<PortraitInterstitialAdsConfig> {

        public PortraitInterstitialAdsCreator() {
        }

        @Override
        public PortraitInterstitialAdsConfig createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            return new PortraitInterstitialAdsConfig(parcel);
        }

        @Override
        public PortraitInterstitialAdsConfig[] newArray(int size) {
            return new PortraitInterstitialAdsConfig[size];
        }
    }
}
