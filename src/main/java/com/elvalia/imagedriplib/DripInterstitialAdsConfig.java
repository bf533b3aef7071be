/*
 * Holds the interstitial ad settings for an image screen: a show flag, a timeout, the time the ad
 * was last shown and a show limit, passed between Android components through a Parcel. All fields
 * except showInterstitial are final; that one flag can be changed in place through
 * setShowInterstitial. The Parcel layout is byte, int, long, int in field order, and the parcel
 * constructor must read in that same order. equals and hashCode use all four fields, so flipping
 * the flag changes both results for an instance already stored in a hash-based collection.
 */
package com.elvalia.imagedriplib;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;

public final  class DripInterstitialAdsConfig implements Parcelable {

    public static final DripInterstitialAdsCreator CREATOR = new DripInterstitialAdsCreator();

    public final long lastShowedTimeInMillis;
    public final int interstitialTimeout;
    public final int showLimit;
    /**
     * The only field that can change after construction, through setShowInterstitial.
     */
    public boolean showInterstitial;


    public DripInterstitialAdsConfig(boolean showInterstitial, int interstitialTimeout, long lastShowedTimeInMillis, int showLimit) {
        this.showInterstitial = showInterstitial;
        this.interstitialTimeout = interstitialTimeout;
        this.lastShowedTimeInMillis = lastShowedTimeInMillis;
        this.showLimit = showLimit;
    }

    public DripInterstitialAdsConfig(Parcel parcel) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        // Reads must follow writeToParcel's order exactly; reading the long before the int would
        // shift every later value.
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
     * Changes this object in place, so any DripAdsConfig holding it sees the new value and its
     * equality and hash follow too.
     */
    public final void setShowInterstitial(boolean showInterstitial) {
        this.showInterstitial = showInterstitial;
    }

    @Override
    public boolean equals(Object obj) {
        // The same reference returns true at once; null or any other type returns false.
        if (this != obj) {
            if (obj instanceof DripInterstitialAdsConfig) {
                DripInterstitialAdsConfig dripInterstitialAdsConfig = (DripInterstitialAdsConfig) obj;
                if (this.showInterstitial != dripInterstitialAdsConfig.showInterstitial || this.interstitialTimeout != dripInterstitialAdsConfig.interstitialTimeout || this.lastShowedTimeInMillis != dripInterstitialAdsConfig.lastShowedTimeInMillis || this.showLimit != dripInterstitialAdsConfig.showLimit) {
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
        // The default config (true, 60, 0, -1) hashes to ((1 * 31 + 60) * 31 + 0) * 31 - 1 =
        // 87450.
        int interstitialHash = this.showInterstitial ? 1 : 0;
        // Long.hashCode folds the 64-bit time into an int by XOR of its high and low halves, so a
        // time of 0 contributes 0.
        return (((((interstitialHash * 31) + this.interstitialTimeout) * 31) + Long.hashCode(this.lastShowedTimeInMillis)) * 31) + this.showLimit;
    }

    @Override
    public String toString() {
        return "DripInterstitialAdsConfig(showInterstitial=" + this.showInterstitial + ", interstitialTimeout=" + this.interstitialTimeout + ", lastShowedTimeInMillis=" + this.lastShowedTimeInMillis + ", showLimit=" + this.showLimit + ")";
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        // Written as 1 or 0; the parcel constructor treats any nonzero byte as true.
        parcel.writeByte(this.showInterstitial ? (byte) 1 : 0);
        parcel.writeInt(this.interstitialTimeout);
        parcel.writeLong(this.lastShowedTimeInMillis);
        parcel.writeInt(this.showLimit);
    }

    /**
     * Rebuilds instances by passing the Parcel to the parcel constructor; newArray returns a typed
     * array of null slots.
     */
    public static final class DripInterstitialAdsCreator implements Creator<DripInterstitialAdsConfig> {

        public DripInterstitialAdsCreator() {
        }

        @Override
        public DripInterstitialAdsConfig createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            return new DripInterstitialAdsConfig(parcel);
        }

        @Override
        public DripInterstitialAdsConfig[] newArray(int size) {
            return new DripInterstitialAdsConfig[size];
        }
    }
}
