/*
 * Robolectric JUnit tests that check library classes against fixed values: parcel round trips and
 * no-argument defaults of ads configs, a smooth scroller's offset, the preview size picked per
 * count, square measuring of a feature card, and file copying through an RxJava Completable. Each
 * test builds its own objects; only the TemporaryFolder rule is shared, and JUnit gives each test
 * a fresh folder.
 */
package com.elvalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;


import com.elvalia.billinguilib.featurelist.FeatureSquareCardView;
import com.elvalia.imagedriplib.DripAdsConfig;
import com.elvalia.imagedriplib.DripInterstitialAdsConfig;
import com.elvalia.magiclib.ui.magic.MagicInterstitialAdsConfig;
import com.elvalia.portraitlib.FileCopySubscribe;
import com.elvalia.portraitlib.PortraitAdsConfig;
import com.elvalia.portraitlib.PortraitInterstitialAdsConfig;
import com.elvalia.portraitlib.util.view.CenterLayoutManager;

import net.elvalia.stickerkeyboardlib.util.binding.ImagePreviewSize;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;

import io.reactivex.Completable;

/**
 * Robolectric supplies the Parcel, application context and view measuring these tests use on the
 * JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class BuildFilesTest {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @SuppressWarnings("unchecked")
    private static <T extends Parcelable> T roundTrip(T value, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        value.writeToParcel(parcel, 0);
        // Rewinds to the start so createFromParcel reads what was just written, not from the end.
        parcel.setDataPosition(0);
        T read = creator.createFromParcel(parcel);
        parcel.recycle();
        return read;
    }

    @Test
    public void adsConfigsSurviveParcelRoundTrip() {
        DripInterstitialAdsConfig drip = new DripInterstitialAdsConfig(false, 15, 1234L, 3);
        // The comparison relies on each config's equals comparing its fields.
        assertEquals(drip, roundTrip(drip, DripInterstitialAdsConfig.CREATOR));
        DripAdsConfig dripAds = new DripAdsConfig(false, drip, true);
        assertEquals(dripAds, roundTrip(dripAds, DripAdsConfig.CREATOR));
        PortraitInterstitialAdsConfig portrait = new PortraitInterstitialAdsConfig(true, 30, 99L, 2);
        assertEquals(portrait, roundTrip(portrait, PortraitInterstitialAdsConfig.CREATOR));
        // A null nested interstitial config must also come back as null.
        PortraitAdsConfig portraitAds = new PortraitAdsConfig(true, null, true);
        assertEquals(portraitAds, roundTrip(portraitAds, PortraitAdsConfig.CREATOR));
        MagicInterstitialAdsConfig magic = new MagicInterstitialAdsConfig(true, 45, 7L, 5);
        assertEquals(magic, roundTrip(magic, MagicInterstitialAdsConfig.CREATOR));
    }

    @Test
    public void noArgumentAdsConfigsTakeTheMaskDefaults() {
        DripAdsConfig drip = new DripAdsConfig();
        assertTrue(drip.getShowBanner());
        assertFalse(drip.noAdsButtonVisible);
        // The default interstitial config is enabled, 60, 0L and -1.
        assertEquals(new DripInterstitialAdsConfig(true, 60, 0L, -1), drip.getDripInterstitialAdsConfig());
        PortraitAdsConfig portrait = new PortraitAdsConfig();
        assertTrue(portrait.getShowBanner());
        assertFalse(portrait.getNoAdsButtonVisible());
        assertEquals(new PortraitInterstitialAdsConfig(true, 60, 0L, -1), portrait.getPortraitInterstitialAdsConfig());
    }

    @Test
    public void centerSmoothScrollerCentresTheView() {
        CenterLayoutManager.CenterSmoothScroller scroller =
                new CenterLayoutManager.CenterSmoothScroller(RuntimeEnvironment.getApplication());
        // The expected values equal box centre minus view centre with integer halves: 50 − (10 +
        // 21 / 2) = 30, and 100 − 250 = −150; the last argument differs between the two cases.
        assertEquals(30, scroller.calculateDtToFit(10, 31, 0, 100, 0));
        assertEquals(-150, scroller.calculateDtToFit(200, 300, 0, 200, -1));
    }

    @Test
    public void previewSizeFollowsTheCount() {
        ImagePreviewSize.SizeResolver resolver = ImagePreviewSize.resolver;
        // Only these points are checked: 6 gives SMALL, 3 to 5 MEDIUM, 0 to 2 LARGE, and −1
        // ORIGINAL.
        assertEquals(ImagePreviewSize.SMALL, resolver.pickSize(6));
        assertEquals(ImagePreviewSize.MEDIUM, resolver.pickSize(5));
        assertEquals(ImagePreviewSize.MEDIUM, resolver.pickSize(3));
        assertEquals(ImagePreviewSize.LARGE, resolver.pickSize(2));
        assertEquals(ImagePreviewSize.LARGE, resolver.pickSize(0));
        assertEquals(ImagePreviewSize.ORIGINAL, resolver.pickSize(-1));
        // ORIGINAL uses the same sticker size as LARGE.
        assertEquals(ImagePreviewSize.LARGE.getStickerSize(), ImagePreviewSize.ORIGINAL.getStickerSize());
    }

    @Test
    public void featureCardIsSquareFromTheHeight() {
        FeatureSquareCardView card = new FeatureSquareCardView(RuntimeEnvironment.getApplication(), null);
        // The width asks for exactly 500 and the height for exactly 120; the card still measures
        // 120 wide, so its width follows its height.
        card.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(120, View.MeasureSpec.EXACTLY));
        assertEquals(120, card.getMeasuredWidth());
        assertEquals(120, card.getMeasuredHeight());
    }

    @Test
    public void fileCopyCreatesTheDirectoryAndReportsAMissingSource() throws Exception {
        File src = temp.newFile("src.bin");
        Files.write(src.toPath(), new byte[] {1, 2, 3, 4});
        // Neither directory exists yet, so the copy has to create them.
        File dst = new File(temp.getRoot(), "new/dir/dst.bin");
        // blockingAwait throws if the copy fails, so reaching the next line means it completed.
        Completable.create(new FileCopySubscribe(dst, src)).blockingAwait();
        assertEquals(4, Files.readAllBytes(dst.toPath()).length);

        Throwable error = Completable.create(new FileCopySubscribe(new File(temp.getRoot(), "out.bin"),
                new File(temp.getRoot(), "missing.bin"))).blockingGet();
        assertNotNull(error);
        assertTrue(error instanceof FileNotFoundException);
    }
}
