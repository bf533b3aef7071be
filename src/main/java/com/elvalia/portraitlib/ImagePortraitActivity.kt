/*
 * Hosts the portrait editing fragment for one image, configured from the launching Intent and from
 * a stored ad test setting, and wires up the fragment's save, back, pro and error callbacks. After
 * a save, a continue-editing dialog either returns the saved path, and optionally an edit action,
 * to the caller as RESULT_OK, or copies the image to external storage on the io scheduler and
 * opens the share screen. Returning from the share screen may show an interstitial. Back presses
 * toggle an exit ad panel before the activity can close.
 */
package com.elvalia.portraitlib

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Environment
import android.view.View
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.elvalia.adlib.AdInterstitial
import com.elvalia.adlib.ExitAdProvider
import com.elvalia.billinglib.PurchaseResult
import com.elvalia.billinguilib.events.SubscriptionLaunchType
import com.elvalia.billinguilib.fragment.OnBoardingStrategy
import com.elvalia.billinguilib.fragment.SubscriptionConfig
import com.elvalia.billinguilib.fragment.SubscriptionFragment
import com.elvalia.dialogslib.continueediting.ContinueEditingDialogFragment
import com.elvalia.dialogslib.continueediting.ContinueEditingListener
import com.elvalia.dialogslib.continueediting.EditAction
import com.elvalia.imagesharelib.ImageShareActivity
import com.elvalia.imagesharelib.ShareFragmentConfig
import com.elvalia.portraitlib.bitmap.BitmapLoader
import com.elvalia.portraitlib.media.MediaScanner
import com.elvalia.premium.PremiumHelper
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.File

class ImagePortraitActivity : AppCompatActivity(), View.OnClickListener {
    /**
     * Holds the copy subscription started by copyAndShare so that onDestroy can dispose it if the
     * activity goes away mid-copy.
     */
    private var saveDisposable: Disposable? = null
    private var editActions = ArrayList<EditAction>()

    /**
     * Panel toggled by onBackPressed and hidden by the cancel button; it is looked up in
     * setupExitButtons, and again lazily if it is still null.
     */
    private var exitAdLayout: View? = null
    private var adTestConfig: String? = "default"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_image_portrait)

        setupExitButtons()

        // With extras present but the key missing this yields -1; with no extras at all it yields
        // 0.
        val maxSize = intent.extras?.getInt(KEY_BUNDLE_MAX_SIZE, -1) ?: 0
        val filePath = intent.extras?.getString(KEY_BUNDLE_FILE_PATH, "")
        val editActionsOrdinal = intent.extras?.getIntegerArrayList(KEY_BUNDLE_EDIT_ACTIONS)
        // A missing type falls back to PORTRAIT_OVERLAY, and a missing tab config falls back to
        // createDefault().
        val portraitType = intent.extras?.getSerializable(KEY_BUNDLE_PORTRAIT_TYPE) as PortraitSegmentationType? ?: PortraitSegmentationType.PORTRAIT_OVERLAY
        val tabConfig = intent.extras?.getSerializable(KEY_BUNDLE_PORTRAIT_TAB_CONFIG) as PortraitSegmentationTabConfig? ?: PortraitSegmentationTabConfig.createDefault()
        val isProAvailable = intent.extras?.getBoolean(KEY_BUNDLE_PRO_AVAILABLE)

        // Ordinals are mapped back through EditAction.values(), so they only match if the enum
        // order is the same as when createIntent wrote them.
        editActionsOrdinal?.forEach { ordinal ->
            editActions.add(EditAction.values()[ordinal])
        }

        var isBannerEnabled = true
        var isInterstitialEnabled = true
        var interstitialRetentionCount = 60
        var interstitialRevertCount = -1
        // The setting is read from the "picsapp" preferences and is "both" when unset; the
        // branches below turn it into the two enable flags and the interstitial counts.
        adTestConfig = applicationContext.getSharedPreferences("picsapp", Context.MODE_PRIVATE).getString("spiral_ad_test_v2", "both")

        // "banner" shows the banner alone.
        if(adTestConfig.equals("banner", ignoreCase = true)) {
            isBannerEnabled = true;
            isInterstitialEnabled = false;
        } else if(adTestConfig!!.startsWith("inter", ignoreCase = true)) {
            // "inter_X_Y" overrides the two interstitial counts
            val config = adTestConfig!!.split("_").toTypedArray()

            // For "inter_30_5" the split gives three parts, so retention becomes 30 and revert
            // becomes 5; a value with any other number of parts keeps the defaults of both ads on,
            // 60 and -1.
            if(config.size == 3) {
                isInterstitialEnabled = true
                interstitialRetentionCount = Integer.parseInt(config[1])
                interstitialRevertCount = Integer.parseInt(config[2])
            }
        } else if(adTestConfig.equals("both", ignoreCase = true)) {
            isBannerEnabled = true;
            isInterstitialEnabled = true;
        } else if(adTestConfig.equals("none", ignoreCase = true)) {
            isBannerEnabled = false;
            isInterstitialEnabled = false;
        } else {
            // Any unrecognised setting behaves like "both".
            isBannerEnabled = true;
            isInterstitialEnabled = true;
        }

        val interstitialAdsConfig = PortraitInterstitialAdsConfig(isInterstitialEnabled, interstitialRetentionCount, AdInterstitial.sharedState, interstitialRevertCount)
        // The pro button is offered only when the caller passed true and the user is not already
        // premium.
        val imagePortraitFragment = ImagePortraitFragment.newInstance(portraitType, tabConfig, PortraitAdsConfig(isBannerEnabled, interstitialAdsConfig, isProAvailable == true && !PremiumHelper.isPremium(this)))

        imagePortraitFragment.setOnSaveCompleted { data ->
            showContinueEditingDialog(this, data.savedPath!!)
        }
        imagePortraitFragment.setOnBackClicked { onBackPressed() }

        imagePortraitFragment.setOnProClicked {
            val config = SubscriptionConfig(
                SubscriptionLaunchType(
                    "Portrait"
                ),
                OnBoardingStrategy.DONT_ONBOARD,
                null
            )
            SubscriptionFragment.show(
                supportFragmentManager,
                R.id.spiral_pro_container,
                config,
                { proResult ->
                    if (proResult == PurchaseResult.PURCHASED) {
                        // After a purchase the exit ad is removed, interstitials are switched off
                        // on the shared config object, and the fragment gets a config with both
                        // the banner and the pro button off.
                        ExitAdProvider.removeExitAd(this)
                        interstitialAdsConfig.setShowInterstitial(false)
                        imagePortraitFragment.updateAdsConfig(PortraitAdsConfig(false, interstitialAdsConfig, false))
                    }
                }
            ) {}
        }

        // A failed save shows a toast and closes the activity without setting a result.
        imagePortraitFragment.setOnSaveError {
            Toast.makeText(this, "Error while saving.", Toast.LENGTH_SHORT).show()
            finish()
        }

        imagePortraitFragment.setBitmapLoadRequest(
            BitmapLoader.load(filePath, maxSize)
        )

        supportFragmentManager.beginTransaction()
            .add(R.id.portraitFragmentContainer, imagePortraitFragment)
            .commitAllowingStateLoss()
    }

    override fun onDestroy() {
        // Disposing stops a pending copy so that its callbacks do not touch this activity after it
        // is destroyed.
        saveDisposable?.run {
            if (!saveDisposable?.isDisposed!!) {
                saveDisposable?.dispose()
            }
        }
        super.onDestroy()
    }

    companion object {
        private const val KEY_BUNDLE_FILE_PATH = "KEY_BUNDLE_FILE_PATH"
        private const val KEY_BUNDLE_MAX_SIZE = "KEY_BUNDLE_MAX_SIZE"
        private const val KEY_BUNDLE_EDIT_ACTIONS = "KEY_BUNDLE_EDIT_ACTIONS"
        private const val KEY_BUNDLE_PORTRAIT_TYPE = "KEY_BUNDLE_PORTRAIT_TYPE"
        private const val KEY_BUNDLE_PORTRAIT_TAB_CONFIG = "KEY_BUNDLE_PORTRAIT_TAB_CONFIG"
        private const val KEY_BUNDLE_PRO_AVAILABLE = "KEY_BUNDLE_PRO_AVAILABLE"
        /**
         * Request code for the share screen; onActivityResult checks it to decide whether to show
         * an interstitial.
         */
        private const val REQUEST_CODE_SEND_ACTIVITY = 32

        /**
         * Builds the Intent that onCreate reads; edit actions travel as their ordinals, and the
         * two segmentation values as Serializable extras.
         */
        fun createIntent(
            context: Context,
            filePath: String,
            maxSize: Int,
            isPro: Boolean,
            editActions: ArrayList<EditAction>,
            portraitSegmentationType: PortraitSegmentationType,
            portraitSegmentationTabConfig: PortraitSegmentationTabConfig
        ): Intent {
            val editActionOrdinalList = ArrayList<Int>()
            editActions.forEach {
                editActionOrdinalList.add(it.ordinal)
            }

            val intent = Intent(context, ImagePortraitActivity::class.java)
            intent.putExtra(KEY_BUNDLE_FILE_PATH, filePath)
            intent.putExtra(KEY_BUNDLE_MAX_SIZE, maxSize)
            intent.putExtra(KEY_BUNDLE_PRO_AVAILABLE, isPro)
            intent.putExtra(KEY_BUNDLE_EDIT_ACTIONS, editActionOrdinalList)
            intent.putExtra(KEY_BUNDLE_PORTRAIT_TYPE, portraitSegmentationType)
            intent.putExtra(KEY_BUNDLE_PORTRAIT_TAB_CONFIG, portraitSegmentationTabConfig)
            return intent
        }
    }

    /**
     * Returns RESULT_OK with the chosen action's ordinal under "editAction" and the saved path
     * under "savePath", and shows the wait overlay while the activity closes.
     */
    private fun finishWithEditAction(editAction: EditAction, savePath: String) {
        findViewById<RelativeLayout>(R.id.wait_layout).visibility = View.VISIBLE

        val returnIntent = Intent()
        returnIntent.putExtra("editAction", editAction.ordinal)
        returnIntent.putExtra("savePath", savePath)
        setResult(Activity.RESULT_OK, returnIntent)
        finish()
    }

    /**
     * Same as finishWithEditAction but without "editAction", so the result carries only
     * "savePath".
     */
    private fun finishWithSavePath(savePath: String) {
        findViewById<RelativeLayout>(R.id.wait_layout).visibility = View.VISIBLE

        val returnIntent = Intent()
        returnIntent.putExtra("savePath", savePath)
        setResult(Activity.RESULT_OK, returnIntent)
        finish()
    }

    /**
     * Copies the saved image into the external storage folder named by R.string.directory and,
     * once the copy succeeds, opens the share screen for the copy.
     */
    private fun copyAndShare(activity: Activity, savePath: String) {
        findViewById<RelativeLayout>(R.id.wait_layout).visibility = View.VISIBLE

        // The resource string is joined without separators, so it must begin and end with one; for
        // savePath "/x/y/img.jpg" the copy is named img.jpg.
        val dstFile = File(
            Environment.getExternalStorageDirectory().absolutePath + activity.getString(R.string.directory) + savePath.substringAfterLast(File.separator)
        )

        // The copy runs on the io scheduler and the result is handled on the main thread; an error
        // goes to ErrorLogger, hides the wait overlay and tells the user.
        saveDisposable = createCopyCompletable(File(savePath), dstFile)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    MediaScanner(applicationContext, dstFile)

                    val shareFragmentConfig =
                        ShareFragmentConfig(null, true)
                    val intentShare = ImageShareActivity.newIntent(
                        activity,
                        dstFile.absolutePath,
                        shareFragmentConfig
                    )
                    // Started for a result with REQUEST_CODE_SEND_ACTIVITY so that returning from
                    // it runs the interstitial check in onActivityResult; onResume clears the wait
                    // overlay again.
                    activity.startActivityForResult(
                        intentShare,
                        REQUEST_CODE_SEND_ACTIVITY
                    )
                },
                {
                    ErrorLogger.accept(it)
                    findViewById<RelativeLayout>(R.id.wait_layout).visibility = View.GONE
                    Toast.makeText(this, "Error while saving.", Toast.LENGTH_SHORT).show()
                }
            )
    }

    /**
     * The dialog offers done, share and the edit actions passed in the Intent; each listener
     * method ends in one of the three methods above.
     */
    private fun showContinueEditingDialog(activity: ImagePortraitActivity, savePath: String) {
        val continueEditingDialogFragment =
            ContinueEditingDialogFragment.newInstance(editActions)
        continueEditingDialogFragment.setContinueEditingListener(object : ContinueEditingListener {
            override fun onDoneClicked() {
                finishWithSavePath(savePath)
            }

            override fun onShareClicked() {
                copyAndShare(activity, savePath)
            }

            override fun onEditActionSelected(editAction: EditAction) {
                finishWithEditAction(editAction, savePath)
            }
        })

        // Added with the tag "" and not put on the back stack, so it leaves the count that
        // onBackPressed checks unchanged.
        supportFragmentManager.beginTransaction()
            .add(continueEditingDialogFragment, "")
            .commitAllowingStateLoss()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only the return from the share screen is handled, whatever its result code; premium
        // users never get the interstitial.
        if (requestCode == REQUEST_CODE_SEND_ACTIVITY) {
            if (!PremiumHelper.isPremium(this)) {
                AdInterstitial.showInterstitial(this)
            }
        }
    }

    override fun onBackPressed() {
        // With nothing on the back stack, back toggles the exit panel instead of leaving; only the
        // panel's OK button finishes the activity.
        if (supportFragmentManager.backStackEntryCount == 0) {
            if(exitAdLayout == null) {
                exitAdLayout = findViewById(R.id.layout_admob_native_exit)
            }
            if (exitAdLayout?.visibility == View.VISIBLE) {
                exitAdLayout?.visibility = View.INVISIBLE
            } else {
                exitAdLayout?.visibility = View.VISIBLE
                exitAdLayout?.bringToFront()
            }
        } else {
            supportFragmentManager.popBackStack()
        }
    }

    override fun onClick(v: View) {
        if (v.id == R.id.exit_screen_cancel) {
            exitAdLayout?.visibility = View.INVISIBLE
        } else if (v.id == R.id.exit_screen_ok) {
            this.finish()
        }
    }

    override fun onResume() {
        super.onResume()

        // Hides the wait overlay shown before finishing or sharing, so it is cleared when the user
        // comes back from the share screen.
        findViewById<RelativeLayout>(R.id.wait_layout).visibility = View.GONE

        ExitAdProvider.loadExitAd(this)
    }

    /**
     * The copy starts only when the returned Completable is subscribed.
     */
    private fun createCopyCompletable(srcFile: File, dstFile: File): Completable {
        return Completable.create(FileCopySubscribe(dstFile, srcFile))
    }

    /**
     * Must run after setContentView because it looks up views from the layout; onClick in this
     * activity handles both buttons.
     */
    private fun setupExitButtons() {
        exitAdLayout = findViewById(R.id.layout_admob_native_exit)

        findViewById<View>(R.id.exit_screen_ok).setOnClickListener(this)
        findViewById<View>(R.id.exit_screen_cancel).setOnClickListener(this)
    }
}
