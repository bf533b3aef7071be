/*
 * Holds four interstitial display settings and carries them across Android Parcels. writeToParcel
 * and the Parcel constructor use the same field order: byte, int, long, int. CREATOR is the hook
 * the platform uses to rebuild instances from a Parcel. equals and hashCode both use all four
 * fields, so two configs with equal values compare and hash alike.
 */
package com.elvalia.magiclib.ui.magic;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;

public final class MagicInterstitialAdsConfig implements Parcelable {

    /**
     * Android looks up a public static field with exactly this name to unparcel the class, so
     * renaming it breaks reading from a Parcel.
     */
    public static final MagicInterstitialAdsConfigCreator CREATOR = new MagicInterstitialAdsConfigCreator();
    public boolean showInterstitial;
    public final int interstitialTimeout;
    public final long lastShowedTimeInMillis;
    public final int showLimit;

    public MagicInterstitialAdsConfig(
            boolean showInterstitial,
            int interstitialTimeout,
            long lastShowedTimeInMillis,
            int showLimit) {
        this.showInterstitial = showInterstitial;
        this.interstitialTimeout = interstitialTimeout;
        this.lastShowedTimeInMillis = lastShowedTimeInMillis;
        this.showLimit = showLimit;
    }

    public MagicInterstitialAdsConfig(Parcel parcel) {
        // Reads fields in the same order writeToParcel wrote them; reordering either side shifts
        // every later read onto the wrong bytes. Any nonzero byte reads back as true.
        this(
                parcel.readByte() != 0,
                parcel.readInt(),
                parcel.readLong(),
                parcel.readInt());
    }

    public int describeContents() {
        return 0;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof MagicInterstitialAdsConfig) {
            MagicInterstitialAdsConfig magicInterstitialAdsConfig = (MagicInterstitialAdsConfig) obj;
            if (this.showInterstitial == magicInterstitialAdsConfig.showInterstitial && this.interstitialTimeout == magicInterstitialAdsConfig.interstitialTimeout && this.lastShowedTimeInMillis == magicInterstitialAdsConfig.lastShowedTimeInMillis && this.showLimit == magicInterstitialAdsConfig.showLimit) {
                return true;
            }
            return false;
        }
        return false;
    }

    public int hashCode() {
        int interstitialHash = this.showInterstitial ? 1 : 0;
        // Folds the fields with multiplier 31 in declaration order; for example true, 5, 0, 2
        // gives ((1*31+5)*31+0)*31+2 = 34598.
        return (((((interstitialHash * 31) + this.interstitialTimeout) * 31) + Long.hashCode(this.lastShowedTimeInMillis)) * 31) + this.showLimit;
    }

    public String toString() {
        return "MagicInterstitialAdsConfig(showInterstitial=" + this.showInterstitial + ", interstitialTimeout=" + this.interstitialTimeout + ", lastShowedTimeInMillis=" + this.lastShowedTimeInMillis + ", showLimit=" + this.showLimit + ')';
    }

    public void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        // A Parcel has no boolean slot here, so the flag is written as a byte that the Parcel
        // constructor turns back into a boolean.
        parcel.writeByte(this.showInterstitial ? (byte) 1 : (byte) 0);
        parcel.writeInt(this.interstitialTimeout);
        parcel.writeLong(this.lastShowedTimeInMillis);
        parcel.writeInt(this.showLimit);
    }

    public static final class MagicInterstitialAdsConfigCreator implements Parcelable.Creator<MagicInterstitialAdsConfig> {
        public MagicInterstitialAdsConfigCreator() {
        }

        public MagicInterstitialAdsConfig createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            return new MagicInterstitialAdsConfig(parcel);
        }

        /**
         * Returns an array of nulls of the requested size, which the platform fills when it reads
         * typed arrays.
         */
        public MagicInterstitialAdsConfig[] newArray(int size) {
            return new MagicInterstitialAdsConfig[size];
        }
    }
}
