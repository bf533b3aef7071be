package net.elvalia.marketlibrary.ads

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.elvalia.stickerlibdata.data.db.market.StickerMarketEntity
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import net.elvalia.marketlibrary.R
import rxutils.DisposableUtils
import java.util.concurrent.TimeUnit

class RewardedAdsManager {

    lateinit var rewardedAdCompositeDisposable: CompositeDisposable

    private var context: Context? = null
    private val adUnitIds = arrayListOf<String>()
    private var rewardedAd: RewardedAd? = null
    private var adUnitIndex = 0

    // Callback'ler
    var rewardCallback: ((StickerMarketEntity) -> Unit)? = null
    var onAdUnavailable: (() -> Unit)? = null
    private val retryDelaySeconds = 15L

    companion object {
        @Volatile
        private var instance: RewardedAdsManager? = null

        fun getInstance(): RewardedAdsManager {
            return instance ?: synchronized(this) {
                instance ?: RewardedAdsManager().also { instance = it }
            }
        }

        /**
         * release disposes pending retry timers and drops the context and callbacks before the
         * singleton reference is cleared.
         */
        fun clearInstance() {
            instance?.release()
            instance = null
        }
    }

    fun release() {
        if (::rewardedAdCompositeDisposable.isInitialized) {
            DisposableUtils.disposeIfNotDisposed(rewardedAdCompositeDisposable)
        }

        context = null
        rewardCallback = null
        onAdUnavailable = null
    }

    fun initialize(activity: Context) {
        context = activity
        // initialize must run before any load, because the retry branch uses this composite. A
        // retry timer left by an earlier call is disposed with the old one.
        if (::rewardedAdCompositeDisposable.isInitialized) {
            DisposableUtils.disposeIfNotDisposed(rewardedAdCompositeDisposable)
        }
        rewardedAdCompositeDisposable = CompositeDisposable()

        // Ad unit ID'leri ayarla
        setupAdUnitIds()
    }

    private fun setupAdUnitIds() {
        context?.let {
            adUnitIds.clear()

            // The list order sets the fallback order: high, then medium, then low.
            adUnitIds.add(it.resources.getString(R.string.rewarded_market_high))  // Yüksek gelir potansiyelli reklam
            adUnitIds.add(it.resources.getString(R.string.rewarded_market_medium))  // Orta gelir potansiyelli reklam
            adUnitIds.add(it.resources.getString(R.string.rewarded_market_low))  // Düşük gelir potansiyelli reklam

            // İlk reklamı yüklemeye başla
            createAndLoadRewardedAd()
        }
    }

    private fun createAndLoadRewardedAd() {
        // Loads only run when the stored context is an AppCompatActivity; any other context makes
        // both the first load and every retry end here silently.
        if (context !is AppCompatActivity) {
            return
        }

        // Once every ad unit has failed, the index wraps to 0 and another pass starts after
        // retryDelaySeconds. Clearing the composite first leaves at most one pending retry timer.
        if (adUnitIndex >= adUnitIds.size) {
            // Tüm reklamlar başarısız oldu, biraz beklemeden sonra baştan dene
            adUnitIndex = 0
            rewardedAdCompositeDisposable.clear()
            Completable
                .timer(retryDelaySeconds, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .subscribe(::createAndLoadRewardedAd)
                .also { DisposableUtils.add(rewardedAdCompositeDisposable, it) }

            return
        }

        if (context is AppCompatActivity) {
            val gAdLoaded = object : RewardedAdLoadCallback() {
                override fun onAdLoaded(rewarded: RewardedAd) {
                    // A successful load resets the index, so the next load starts again from the
                    // first unit in adUnitIds.
                    adUnitIndex = 0
                    rewardedAd = rewarded
                    rewardedAd!!.setFullScreenContentCallback(dismissListener)
                }

                // A failure moves on to the next unit in the list; once the index reaches the list
                // size, the wrap-and-delay branch above handles it.
                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    adUnitIndex++
                    rewardedAd = null
                    createAndLoadRewardedAd()
                }
            }

            context?.let {
                RewardedAd.load(it, adUnitIds[adUnitIndex], AdRequest.Builder().build(), gAdLoaded)
            }
            return
        }
    }

    /**
     * After a dismissal or a failed show the shown ad is dropped and a new load starts at the
     * current index, so an ad is ready for the next call; a failed show also reports the ad
     * unavailable.
     */
    private val dismissListener = object : FullScreenContentCallback() {
        override fun onAdDismissedFullScreenContent() {
            rewardedAd = null
            createAndLoadRewardedAd()
        }

        override fun onAdShowedFullScreenContent() {
        }

        override fun onAdFailedToShowFullScreenContent(adError: AdError) {
            rewardedAd = null
            onAdUnavailable?.invoke()
            createAndLoadRewardedAd()
        }
    }

    /**
     * Ödüllü reklamı gösterir
     * @param context Reklamın gösterileceği aktivite
     * @param marketItem Reklam izlendiğinde ödül callback'ine iletilecek öğe
     */
    fun showRewardedAd(context: Context?, marketItem: StickerMarketEntity) {
        // rewardCallback only fires from the earned-reward listener, so closing the ad early gives
        // no reward. With no loaded ad, onAdUnavailable runs instead.
        if (rewardedAd != null) {
            val showRewardedAdCallback = object : OnUserEarnedRewardListener {
                override fun onUserEarnedReward(rewardItem: RewardItem) {
                    rewardCallback?.invoke(marketItem)
                }
            }

            // If an ad is loaded but the passed context is not an AppCompatActivity, nothing is
            // shown and neither callback runs.
            if (context is AppCompatActivity) {
                rewardedAd?.show(
                    context, showRewardedAdCallback
                )
            }
        } else {
            onAdUnavailable?.invoke()
        }
    }
}
