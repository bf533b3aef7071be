/*
 * Hosts an editing screen that takes a supplied bitmap, segments it, and lets the user apply
 * spiral shapes, backgrounds, motion and blur before building a result bitmap. The lifecycle sets
 * it up in order. onCreate restores the saved state or builds it from the deep-link arguments.
 * onCreateView and onViewCreated bind the layout and wire the view listeners. onActivityCreated
 * creates the three view models, observes them and starts mask saving. The spiral and background
 * view models share the segmentation view model's loader and the same savedState object, and their
 * LiveData output is pushed into the segmentation view. The host gets results, errors, back
 * requests and path clicks through the listener setters.
 */
package com.elvalia.segmentationuilib

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.os.Handler
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.elvalia.aspectratiorecyclerviewlib.aspectratio.model.AspectRatio
import com.elvalia.commonlib.extensions.DisposableUtils
import com.elvalia.commonlib.extensions.show
import com.elvalia.croppylib.ImageCropFragment
import com.elvalia.croppylib.data.CropRequest
import com.elvalia.deeplinklib.model.DeepLinkResult
import com.elvalia.imageloader.ImageSaverUtils
import com.elvalia.imageloader.IntentImageLoader
import com.elvalia.segmentationuilib.analytics.Analytics
import com.elvalia.segmentationuilib.analytics.AnalyticsInfo
import com.elvalia.segmentationuilib.databinding.FragmentSegmentationBinding
import com.elvalia.segmentationuilib.saver.ImageFileExtension
import com.elvalia.segmentationuilib.saver.ImageSaver
import com.elvalia.segmentationuilib.saver.MaskResult
import com.elvalia.segmentationuilib.util.onboarding.OnBoardType
import com.elvalia.segmentationuilib.views.background.BackgroundItems
import com.elvalia.segmentationuilib.views.background.BackgroundSelectionItem
import com.elvalia.segmentationuilib.views.background.BackgroundViewModelFactory
import com.elvalia.segmentationuilib.views.background.ImageBackgroundViewModel
import com.elvalia.segmentationuilib.views.background.state.BackgroundItemViewState
import com.elvalia.segmentationuilib.views.background.state.BackgroundLoadResult
import com.elvalia.segmentationuilib.views.main.model.Origin
import com.elvalia.segmentationuilib.views.segmentation.SegmentationResult
import com.elvalia.segmentationuilib.views.spiral.ImageSpiralViewModel
import com.elvalia.segmentationuilib.views.spiral.SpiralItems
import com.elvalia.segmentationuilib.views.spiral.SpiralSelectionItem
import com.elvalia.segmentationuilib.views.spiral.SpiralViewModelFactory
import com.elvalia.segmentationuilib.views.spiral.state.ShapeColor
import com.elvalia.segmentationuilib.views.spiral.state.ShapeLoadResult
import com.elvalia.segmentationuilib.views.spiral.state.SpiralItemViewState
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.ArrayList

/**
 * The host should call setBitmap and the listener setters before the fragment reaches
 * onViewCreated, because the bitmap is handed to the segmentation view there and checked again in
 * onActivityCreated.
 */
class SegmentationFragment : Fragment() {

    /**
     * Holds the running result-bitmap subscription. startResultLoading disposes it before
     * subscribing again, so a second save click replaces the first load instead of running beside
     * it.
     */
    private var resultDisposable: Disposable? = null
    /**
     * Created in onActivityCreated after startMaskProcessing has run. While it is null,
     * saveMaskBitmap does nothing.
     */
    private var imageSaver: ImageSaver? = null
    /**
     * Replaced in onCreate from the arguments. The default is kept when no config argument is
     * present.
     */
    private var tabConfig = SegmentationTabConfig.default()
    /**
     * Runs the delayed setting and clearing of the key listener. onDestroy removes every pending
     * callback and message from it.
     */
    private val handler = Handler()

    //saved state
    private var savedState = SegmentationFragmentSavedState.default()
    /**
     * Baseline for isChanged in the back handling. It is always built from empty deep-link data,
     * not from the restored or deep-link state, so comparisons are made against that empty preset.
     */
    private var initialSavedState: SegmentationFragmentSavedState? = null
    /**
     * Non-null while a crop is in progress. Each crop callback sets it back to null, and while it
     * is added it is written into the instance state under its own key.
     */
    private var cropFragment: ImageCropFragment? = null

    //arguments
    private var resultDelivered = false
    /**
     * Source image, set by setBitmap or decoded from picturePath after recreation.
     * startMaskProcessing reports an error instead of saving when it is null or recycled.
     */
    private var bitmap: Bitmap? = null
    /**
     * Every listener is nullable and called with ?.invoke, so an event whose listener was never
     * set is dropped without any effect.
     */
    private var resultListener: ((BitmapResult) -> Unit)? = null
    private var backListener: ((Boolean) -> Unit)? = null
    private var errorListener: ((Throwable) -> Unit)? = null
    private var pathListener : ((String) -> Unit)? = null
    /**
     * The two rewarded-dialog listeners are only called through onRewardedDialogProceed and
     * onRewardedDialogClose.
     */
    private var rewardedDialogProceedListener: (() -> Unit)? = null
    private var rewardedDialogCloseListener: (() -> Unit)? = null

    //ui
    private lateinit var binding: FragmentSegmentationBinding
    /**
     * Path of the JPG written by saveMaskBitmap. It is stored in the instance state so
     * onViewCreated can decode the bitmap again after recreation.
     */
    private var picturePath: String? = null

    //view model
    private var segmentationViewModel: SegmentationViewModel? = null
    /**
     * lateinit, assigned in initViewModels during onActivityCreated. Reading it before then throws
     * UninitializedPropertyAccessException; the same holds for backgroundViewModel.
     */
    private lateinit var spiralViewModel: ImageSpiralViewModel
    private lateinit var backgroundViewModel: ImageBackgroundViewModel

    //util
    private lateinit var intentImageLoader: IntentImageLoader
    /**
     * Collects the touch, segmentation-result and mask-save subscriptions so onDestroy can dispose
     * them together.
     */
    private val compositeDisposable = CompositeDisposable()
    /**
     * Timestamp-based name, for example "mask_12345" when currentTimeMillis returns 12345.
     * onActivityCreated restores it, so a recreated fragment passes the same name to saveMask.
     */
    private var maskFileName: String = "mask_${System.currentTimeMillis()}"

    companion object Factory {

        /**
         * Bundle keys for the arguments and the instance state. They are private, so only this
         * class writes and reads them.
         */
        private const val KEY_BUNDLE_DEEPLINK = "KEY_BUNDLE_DEEPLINK"
        private const val KEY_BUNDLE_SEGMENTATION_TAB_CONFIG = "KEY_BUNDLE_SEGMENTATION_TAB_CONFIG"
        private const val KEY_FRAGMENT_SAVED_STATE = "KEY_FRAGMENT_SAVED_STATE"
        private const val KEY_PICTURE_PATH = "KEY_PICTURE_PATH"
        private const val KEY_MASK_BITMAP_FILE_KEY = "KEY_MASK_BITMAP_FILE_KEY"
        private const val KEY_IMAGE_CROP_FRAGMENT = "KEY_IMAGE_CROP_FRAGMENT"
        /**
         * Request code passed to startActivityForResult and matched in onActivityResult.
         */
        private const val INTENT_LOAD_IMAGE = 1967

        /**
         * Creates the instance of segmentation fragment
         */
        fun newInstance(
            segmentationTabConfig: SegmentationTabConfig,
            data: DeepLinkResult.SegmentationDeepLinkData?
        ): SegmentationFragment {
            // A null deep link is replaced with empty data, so onCreate finds a parcelable under
            // the key even without one.
            return SegmentationFragment().apply {
                arguments = Bundle().apply {

                    //pass intent deep link data
                    putParcelable(
                        KEY_BUNDLE_DEEPLINK,
                        data ?: DeepLinkResult.SegmentationDeepLinkData()
                    )

                    //pass segmentation tab config
                    putSerializable(KEY_BUNDLE_SEGMENTATION_TAB_CONFIG, segmentationTabConfig)
                }
            }
        }
    }

    /**
     * Launches croppy with the given bitmap
     */
    private fun launchCroppy(selectedBitmap: Bitmap?) {

        // A new crop fragment and its bitmap are set only when none exists. A fragment restored in
        // onActivityCreated is reused, and the selectedBitmap passed with it is not applied.
        if (cropFragment == null) {

            // The extra aspect ratios are all AspectRatio values filtered down to ASPECT_INS_1_1,
            // giving a list of one item.
            cropFragment = ImageCropFragment.newInstance(
                CropRequest(
                    isCameraAvailable = true,
                    aspectRatioExtraItems = AspectRatio.values()
                        .filter { aspectRatio -> aspectRatio == AspectRatio.ASPECT_INS_1_1 }.toCollection(
                            ArrayList()
                        ),
                    isZoomEnabled = false,
                    isRotationEnabled = true
                )
            )

            cropFragment!!.setBitmap(selectedBitmap)
        }

        // The callbacks are bound on every call, so a restored crop fragment reports to this
        // fragment instance.
        cropFragment?.apply {

            // Records the crop path in savedState, closes the crop screen, hands the cropped
            // bitmap path to the background view model and clears the field so the next launch
            // builds a new fragment.
            setOnCropped {
                savedState.croppedPath = it.path
                popCropBackStack()
                backgroundViewModel.setCroppedBackground(it.bitmapPath())
                cropFragment = null
            }

            setOnCancel {
                popCropBackStack()
                cropFragment = null
            }

            setOnDismiss {
                popCropBackStack()
                cropFragment = null
            }
        }

        // Adds the fragment to the activity's manager only when it is not yet attached, so a
        // restored fragment is not added twice. commitAllowingStateLoss lets the commit go through
        // even after the state has been saved.
        if (cropFragment?.isAdded == false) {
            requireActivity().supportFragmentManager
                .beginTransaction()
                .add(R.id.croppy_container, cropFragment!!)
                .addToBackStack(null)
                .commitAllowingStateLoss()
        }
    }

    /**
     * Sets the bitmap
     */
    fun setBitmap(bitmap: Bitmap?) {
        this.bitmap = bitmap
    }

    /**
     * Starts result bitmap loading with the blending of segmentation and spiral
     */
    private fun startResultLoading() {
        // Drops any earlier result load, so only the newest subscription calls the listeners.
        DisposableUtils.dispose(resultDisposable)

        // The loading state is set before subscribing. The spiral and background item click
        // listeners check isLoading and ignore clicks while the result is built.
        binding.loadingState = LoadingViewState(Resource.loading(null))
        binding.invalidateAll()

        binding.layoutMainLoading.show()

        // The blended bitmap is produced on the io scheduler and delivered on the main thread.
        // Both the success and error paths set resultDelivered.
        resultDisposable = binding.segmentationView.resultBitmapObservable
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { resultBitmapLoaded(it) },
                { resultBitmapError(it) }
            )
    }

    /**
     * Starts mask saving for the given bitmap
     */
    private fun startMaskProcessing() {

        // Without a usable bitmap it marks the result delivered and reports an error instead of
        // saving a mask. The back key's third branch then stops firing.
        if (bitmap == null || bitmap?.isRecycled == true) {
            resultDelivered = true
            errorListener?.invoke(IllegalArgumentException("Given bitmap is null!!"))
            return
        }

        segmentationViewModel?.saveMask(bitmap!!, maskFileName)
    }

    /**
     * Resets the segmentation view
     */
    private fun resetSegmentationView() {
        binding.mainView.reset()
    }

    /**
     * Pops the top entry of the activity's back stack, which is the crop transaction added in
     * launchCroppy. Any exception is swallowed.
     */
    private fun popCropBackStack() {
        try {
            activity?.supportFragmentManager?.popBackStackImmediate()
        } catch (e: Exception) {
            //avoid crash
        }

        // Root focus is requested again so the root view's key listener receives the back key once
        // the crop screen is gone.
        binding.root.isFocusableInTouchMode = true
        binding.root.requestFocus()
    }

    /**
     * Delivers the loaded result bitmap or its error
     */
    private fun resultBitmapLoaded(resource: Resource<Bitmap>) {
        // A success Resource goes to resultListener with its data and a null second field. An
        // error Resource goes to errorListener. Any other status only updates the loading state.
        resultDelivered = true
        binding.loadingState = LoadingViewState(resource)
        binding.invalidateAll()

        if (resource.isSuccess) {
            resultListener?.invoke(BitmapResult(resource.data, null))
        } else if (resource.isError) {
            errorListener?.invoke(resource.error)
        }
    }

    /**
     * Triggles when result bitmap loading failed
     */
    private fun resultBitmapError(e: Throwable) {
        // A stream failure clears the loading state with null rather than an error Resource, then
        // reports the throwable.
        resultDelivered = true
        binding.loadingState = LoadingViewState(null)
        binding.invalidateAll()
        errorListener?.invoke(e)
    }

    /**
     * Triggles when touch state changed
     */
    private fun onTouchingStateChanged(touchingState: SegmentationViewTouchingState) {
        // Maps the segmentation view's touch state onto the main view: TOUCH starts the touch
        // handling and IDLE ends it.
        when (touchingState) {

            SegmentationViewTouchingState.IDLE -> {
                binding.mainView.touchEnd()
            }

            SegmentationViewTouchingState.TOUCH -> {
                binding.mainView.touchStart()
            }
        }
    }

    /**
     * Triggers from activity on activity result
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Acts only on this fragment's request code, an OK result and non-null data. The loader
        // then calls onIntentImageReady through its ready callback.
        if (requestCode == INTENT_LOAD_IMAGE && resultCode == Activity.RESULT_OK && data != null) {
            intentImageLoader.load(data)
        }
    }

    /**
     * Triggers from lifecycle on created
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Restored state takes priority over the deep link. A bundle without the key falls back to
        // the default state.
        savedState = if (savedInstanceState != null) {
            savedInstanceState.getParcelable(KEY_FRAGMENT_SAVED_STATE)
                ?: SegmentationFragmentSavedState.default()
        } else {
            SegmentationFragmentSavedState.fromDeepLink(
                arguments?.getParcelable(KEY_BUNDLE_DEEPLINK)
                    ?: DeepLinkResult.SegmentationDeepLinkData()
            )
        }

        // Built from empty deep-link data on every creation, so it is the same whether or not the
        // fragment was restored.
        initialSavedState =
            SegmentationFragmentSavedState.fromDeepLink(DeepLinkResult.SegmentationDeepLinkData())

        // The cast to a nullable type lets a missing argument fall back to the default config
        // instead of throwing.
        tabConfig =
            arguments?.getSerializable(KEY_BUNDLE_SEGMENTATION_TAB_CONFIG) as SegmentationTabConfig?
                ?: SegmentationTabConfig.default()
        // The screen opens on the tab it selects, so a type the tabs leave out isn't kept.
        MainInitialState(tabConfig, savedState.type).selectedType()?.let { savedState.type = it }
    }

    /**
     * Triggers from lifecycle on create view for creating the ui
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without attaching to the container, because the fragment manager attaches the
        // returned root.
        binding = DataBindingUtil.inflate(
            LayoutInflater.from(context),
            R.layout.fragment_segmentation,
            container,
            false
        )

        // savedState.type has already been adjusted in onCreate to a tab the config allows.
        binding.mainView.setupInitialSegmentationTab(savedState.type)
        binding.root.isFocusableInTouchMode = true
        binding.root.requestFocus()

        // The key listener is attached 300 ms later, through the handler, not during view
        // creation.
        setKeyListenerDelayed()

        return binding.root
    }

    /**
     * Triggers from lifecycle on destroy for disposing the disposables
     */
    override fun onDestroy() {
        // Disposes every subscription and pending handler post before the fragment goes away.
        DisposableUtils.dispose(compositeDisposable)
        DisposableUtils.dispose(resultDisposable)

        handler.removeCallbacksAndMessages(null)

        super.onDestroy()
    }

    /**
     * Triggers from lifecycle on fragment hidden or shown.
     * Sets or removes the key event handling listener from root layout
     */
    override fun onHiddenChanged(hidden: Boolean) {
        // Hiding clears the key listener and showing sets it, both after the same 300 ms delay.
        // The handler runs equally delayed posts in the order they were posted, so a quick hide
        // then show ends with the listener set.
        super.onHiddenChanged(hidden)
        if (hidden) {
            clearKeyListenerDelayed()
        } else {
            binding.root.isFocusableInTouchMode = true
            binding.root.requestFocus()
            setKeyListenerDelayed()
        }
    }

    /**
     * Triggers from lifecycle for saving the state
     */
    override fun onSaveInstanceState(outState: Bundle) {

        //save segmentation results
        outState.putString(KEY_PICTURE_PATH, picturePath)
        // Saves the picture path, mask name and editing choices. These are read back in
        // onViewCreated and onActivityCreated.
        outState.putString(KEY_MASK_BITMAP_FILE_KEY, maskFileName)
        outState.putParcelable(KEY_FRAGMENT_SAVED_STATE, savedState)

        // The crop fragment is stored by reference only while it is added, so onActivityCreated
        // can get it back with getFragment.
        if (cropFragment?.isAdded == true) {
            activity?.supportFragmentManager?.putFragment(
                outState,
                KEY_IMAGE_CROP_FRAGMENT,
                cropFragment!!
            )
        }

        super.onSaveInstanceState(outState)
    }

    /**
     * Triggers for creating the view objects and setting the listeners
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The binding states are set before any listener can fire, which keeps isLoading false
        // until a save starts.
        binding.loadingState = LoadingViewState(null)
        binding.typeState = SegmentationTypeViewState(savedState.type)
        binding.resultState = SegmentationResultViewState.empty()

        // After recreation the bitmap is decoded from the saved picture path. If decoding fails,
        // decodeFile returns null, and startMaskProcessing then reports an error.
        if (savedInstanceState != null) {

            picturePath = savedInstanceState.getString(KEY_PICTURE_PATH)

            if (!picturePath.isNullOrEmpty()) {
                bitmap = BitmapFactory.decodeFile(picturePath)
            }
        }

        //init spiral background etc views
        initTabListener()
        // Only the view-side listeners are wired here. The view models they call are created
        // later, in onActivityCreated.
        initSpiralView()
        initBackgroundView()
        initMotionView()
        initBlurView()
        initViewState()
        initSegmentationView()

        // Touch states are delivered on the main thread because onTouchingStateChanged updates
        // views.
        compositeDisposable.add(
            binding.segmentationView.touchingObservable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    onTouchingStateChanged(it)
                }
        )

        binding.saveButton.setOnClickListener {
            onSaveClicked(it)
        }

        binding.pathButton.setOnClickListener {
            onPathClicked()
        }

        binding.backButton.setOnClickListener {
            onBackClicked()
        }
    }

    /**
     * Init tab listener for changing the current segmentation operation
     */
    private fun initTabListener() {

        // A tab change updates the view model type, savedState and the segmentation view, and
        // hides onboarding. Motion onboarding is shown again only when the view model still needs
        // it and the new type is MOTION.
        binding.mainView.setCurrentSegmentationTypeChangeListener {

            Analytics.logTab("$it")
            segmentationViewModel?.type = it
            savedState.type = it
            binding.segmentationView.setCurrentSegmentationType(it)
            binding.onBoardView.hide()
            binding.typeState = SegmentationTypeViewState(it)
            binding.invalidateAll()

            if (segmentationViewModel?.isOnBoardingNeeded == true && it == SegmentationType.MOTION) {
                binding.onBoardView.show(OnBoardType.MOTION)
            }
        }

        // Reselecting a tab updates only the segmentation view and savedState. It logs no
        // analytics and does not change the view model type.
        binding.mainView.setCurrentSegmentationTypeReselectListener {
            binding.segmentationView.setCurrentSegmentationType(it)
            savedState.type = it
        }
    }

    private fun initSegmentationView() {
        // The segmentation view gets the bitmap as it stands at view creation, which may be null
        // if none was set or restored.
        binding.segmentationView.setBitmap(bitmap)
        binding.segmentationView.setSavedState(savedState)
        // Saturation changes coming from the segmentation view are mirrored back into the
        // background selection control.
        binding.segmentationView.setBackgroundSaturationChangeListener {
            binding.mainView.backgroundSelectionView.setSaturation(it)
        }
    }

    /**
     * Init view state for setting inappropriate ui components according to saved state
     */
    private fun initViewState() {
        // Uses the same MainInitialState inputs as onCreate, so the visible tab matches
        // savedState.type.
        binding.mainView.setInitialViewState(
            MainInitialState(
                tabConfig,
                savedState.type
            )
        )
    }

    /**
     * Initializes the motion view.
     */
    private fun initMotionView() {
        // Motion density and alpha controls drive the segmentation view directly, without going
        // through a view model.
        binding.mainView.motionControllerView.setDensityProgressListener {
            binding.segmentationView.setMotionDensity(it)
        }

        binding.mainView.motionControllerView.setAlphaProgressListener {
            binding.segmentationView.setMotionAlpha(it)
        }
    }

    /**
     * Initializes the blur view.
     */
    private fun initBlurView() {
        binding.mainView.blurControllerView.blurProgressListener = {
            binding.segmentationView.setBlurLevel(it, false)
        }

        // isBlurEnabled is nullable, so null is treated as disabled and the initial blur level is
        // not applied.
        if (savedState.isBlurEnabled == true) {
            binding.mainView.blurControllerView.setInitialBlurLevel()
        }
    }

    /**
     * Initializes the background view
     */
    private fun initBackgroundView() {
        // Clicks are ignored while a result is loading. Otherwise the blur is reset before the new
        // background is selected.
        binding.mainView.backgroundSelectionView.itemClickListener = { position, itemViewState ->

            if (binding.loadingState?.isLoading != true) {
                //analytics
                Analytics.logBackground(itemViewState.item.backgroundItem.backgroundId.toString())

                //reset blur
                binding.mainView.blurControllerView.resetBlurLevel()

                //need to select new background
                backgroundViewModel.select(position, itemViewState)
            }
        }

        // Background saturation goes straight to the segmentation view.
        binding.mainView.backgroundSelectionView.setBackgroundSaturationProgressListener {
            binding.segmentationView.setBackgroundSaturation(
                backgroundSaturation = it
            )
        }
    }

    /**
     * Initializes the spiral view
     */
    private fun initSpiralView() {
        // Clicks are ignored while a result is loading, as with the background items.
        binding.mainView.spiralSelectionView.setItemClickListener { position, itemViewState ->

            if (binding.loadingState?.isLoading != true) {
                Analytics.logSpiral(itemViewState.item.shape.shapeId.toString())
                //need to select new spiral
                spiralViewModel.select(position, itemViewState)
            }
        }

        // Hue goes through the spiral view model, which answers through colorResult. Spiral
        // saturation goes straight to the view.
        binding.mainView.spiralSelectionView.setHueProgressListener {
            spiralViewModel.setHue(it)
        }

        binding.mainView.spiralSelectionView.setSpiralSaturationProgressListener {
            binding.segmentationView.setSpiralSaturation(it)
        }
    }

    /**
     * Reads from the view model, so it has to run after initViewModels. onActivityCreated calls it
     * right after.
     */
    private fun initSpiralConfiguration() {
        binding.mainView.spiralSelectionView.setItemViewConfiguration(
            spiralViewModel.itemViewConfiguration()
        )
    }

    /**
     * Same ordering rule as the spiral configuration: the background view model must already
     * exist.
     */
    private fun initBackgroundConfiguration() {
        binding.mainView.backgroundSelectionView.setItemViewConfiguration(
            backgroundViewModel.itemViewConfiguration()
        )
    }

    /**
     * Observes the spiral view components
     */
    private fun observeSpiralViewModel() {
        // Every observer is tied to viewLifecycleOwner, so it stops when the view is destroyed.
        with(spiralViewModel) {

            itemsChanged().observe(viewLifecycleOwner, Observer {
                onSpiralSelectionChanged(it)
            })

            spiralItems().observe(viewLifecycleOwner, Observer {
                onSpiralItemsChanged(it)
            })

            selectedSpiral().observe(viewLifecycleOwner, Observer {
                onSpiralStateChanged(it)
            })

            shapeResult().observe(viewLifecycleOwner, Observer {
                onShapeLoadResult(it)
            })

            colorResult().observe(viewLifecycleOwner, Observer {
                onShapeColorChanged(it)
            })
        }
    }

    /**
     * Observes the background view components
     */
    private fun observeBackgroundViewModel() {
        with(backgroundViewModel) {

            backgroundSelectionItem.observe(viewLifecycleOwner, Observer {
                onBackgroundSelected(it)
            })

            backgroundItems.observe(viewLifecycleOwner, Observer {
                onBackgroundItemsChanged(it)
            })

            selectedItem.observe(viewLifecycleOwner, Observer {
                onBackgroundStateChanged(it)
            })

            backgroundLoadResult.observe(viewLifecycleOwner, Observer {
                onBackgroundLoadResult(it)
            })

            // A get-content request from the view model opens the system picker through
            // onGetContentRequested.
            contentRequest.observe(viewLifecycleOwner, Observer {
                onGetContentRequested(this, it)
            })
        }
    }

    /**
     * Observes the segmentation view components
     */
    private fun observeSegmentationViewModel() {
        // View state comes as LiveData, while segmentation results come from the loader's Rx
        // stream and are moved to the main thread.
        segmentationViewModel!!.state().observe(viewLifecycleOwner, Observer {
            onSegmentationStateChanged(it)
        })

        compositeDisposable.add(
            segmentationViewModel!!.getSegmentationLoader().segmentationResult()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    onSegmentationResult(it)
                }
        )
    }

    /**
     * Clears the key listening delayed
     */
    private fun clearKeyListenerDelayed() {
        // Clears after 300 ms, so it stays in order with a pending setKeyListenerDelayed post.
        handler.postDelayed(
            {
                clearKeyListener()
            },
            300
        )
    }

    /**
     * Clears the key listener
     */
    private fun clearKeyListener() {
        binding.root.setOnKeyListener(null)
    }

    /**
     * Sets the key listener delayed
     */
    private fun setKeyListenerDelayed() {
        handler.postDelayed(
            {
                setKeyListener()
            },
            300
        )
    }

    /**
     * Sets the key listener
     */
    private fun setKeyListener() {
        // The back key is handled on ACTION_DOWN in this order: close an open crop screen, then
        // close an open spiral panel. Otherwise, when no result was delivered and the state is
        // unchanged, backListener(true) is called. In any other case false is returned and the
        // event goes to default handling; for example, after picking a background isChanged is
        // true, so the key is not consumed.
        binding.root.setOnKeyListener { _, keyCode, event ->

            if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {

                if (cropFragment?.isAdded == true) {
                    popCropBackStack()
                    return@setOnKeyListener true
                } else if (binding.mainView.isSpiralOpened()) {
                    binding.mainView.closeSpiral()
                    return@setOnKeyListener true
                } else if (!resultDelivered && !savedState.isChanged(initialSavedState)) {
                    backListener?.invoke(true)
                    return@setOnKeyListener true
                }
            }
            return@setOnKeyListener false
        }
    }

    /**
     * Sets the path listener. Triggers path click.
     */
    fun setPathListener(listener: (path: String) -> Unit) {
        // Stores the callback that onPathClicked calls with the current path.
        pathListener = listener
    }

    /**
     * Sets the result listener which triggers when result bitmap loaded successfully
     */
    fun setResultListener(listener: (result: BitmapResult) -> Unit) {
        // Stores the callback for a successful result bitmap.
        resultListener = listener
    }

    /**
     * Sets the back listener which triggers when back is requested
     */
    fun setBackListener(listener: (isFirstScreen: Boolean) -> Unit) {
        // The Boolean is true when the state is unchanged and false after edits; see
        // onBackClicked.
        backListener = listener
    }

    /**
     * Sets the listener told when the user proceeds to the reward in the rewarded dialog
     */
    fun setRewardedDialogProceedListener(listener: () -> Unit) {
        rewardedDialogProceedListener = listener
    }

    /**
     * Sets the listener told when the user skips the reward (or leaves its result) in a rewarded dialog
     */
    fun setRewardedDialogCloseListener(listener: () -> Unit) {
        rewardedDialogCloseListener = listener
    }

    /** Called by the rewarded dialog shown as this fragment's child. */
    fun onRewardedDialogProceed() {
        // Forwards to the host's listener, if set.
        rewardedDialogProceedListener?.invoke()
    }

    /** Called by the rewarded dialogs shown as this fragment's children. */
    fun onRewardedDialogClose() {
        // Forwards to the host's listener, if set.
        rewardedDialogCloseListener?.invoke()
    }

    /**
     * Sets the error listener which triggers when result bitmap loading failed
     */
    fun setErrorListener(listener: (error: Throwable) -> Unit) {
        // Stores the callback for a missing bitmap, an error Resource or a failed result stream.
        errorListener = listener
    }

    /**
     * Observes the segmentation view model state changes.
     */
    private fun onSegmentationStateChanged(state: MainViewState) {
        // invalidateAll makes the binding rebind every expression, not just the main state.
        binding.mainState = state
        binding.invalidateAll()
    }

    /**
     * Keeps the saved picture path when saving succeeds
     */
    private fun onMaskLoaded(resource: Resource<MaskResult>) {
        // The path is kept only on success. A null mask leaves picturePath null, and nothing is
        // restored from it later.
        if (resource.isSuccess) {
            val mask = resource.data
            picturePath = mask?.fileName()
        }
    }

    /**
     * Saving errors are ignored
     */
    private fun onMaskError(e: Throwable) {
    }

    /**
     * Observes the segmentation view model result changes.
     */
    private fun onSegmentationResult(result: SegmentationResult) {
        // Motion onboarding is shown only for a successful segmentation while the motion tab is
        // active and onboarding is still needed.
        binding.resultState = SegmentationResultViewState(result)
        binding.invalidateAll()
        if (result is SegmentationResult.Success) {
            if (binding.mainView.isMotionEnabled() && segmentationViewModel?.isOnBoardingNeeded == true) {
                binding.onBoardView.show(OnBoardType.MOTION)
            }
        }
    }

    /**
     * Observes the spiral view model spiral change state.
     */
    private fun onSpiralSelectionChanged(item: SpiralSelectionItem) {
        // Applies one item's updated selection to the spiral list.
        binding.mainView.spiralSelectionView.updateItem(item)
    }

    /**
     * Observes the spiral view model state changes.
     */
    private fun onSpiralItemsChanged(items: SpiralItems) {
        // Replaces the whole spiral item list.
        binding.mainView.spiralSelectionView.setItems(items)
    }

    /**
     * Observes the spiral view model state changes.
     */
    private fun onSpiralStateChanged(state: SpiralItemViewState) {
        // Tells the segmentation view model the new path and whether a background or a spiral is
        // enabled; onBackgroundStateChanged passes the same flag.
        binding.mainView.spiralSelectionView.updateSpiralState(state)
        segmentationViewModel?.onStateChanged(
            state.path,
            backgroundViewModel.isBackgroundEnabled() || spiralViewModel.isSpiralEnabled()
        )
    }

    /**
     * Observes the background view model state changes.
     */
    private fun onBackgroundItemsChanged(items: BackgroundItems) {
        // Replaces the whole background item list.
        binding.mainView.backgroundSelectionView.setItems(items)
    }

    /**
     * Observes the background view model state changes.
     */
    private fun onBackgroundStateChanged(state: BackgroundItemViewState) {
        // The enabled flag is true when either a background or a spiral is enabled.
        binding.mainView.backgroundSelectionView.updateState(state)
        segmentationViewModel?.onStateChanged(
            state.path,
            backgroundViewModel.isBackgroundEnabled() || spiralViewModel.isSpiralEnabled()
        )
    }

    /**
     * Observes the background view model selection state changes.
     */
    private fun onBackgroundSelected(item: BackgroundSelectionItem) {
        // Highlights the chosen background item in the selection control.
        binding.mainView.backgroundSelectionView.selectItem(item)
    }

    /**
     * Triggers when intent image ready from get content intent
     */
    private fun onIntentImageReady() {
        // The picked path is recorded even when it is null. Cropping starts only for a non-null
        // path.
        savedState.picturePath = intentImageLoader.path
        intentImageLoader.path?.let {
            launchCroppy(ImageSaverUtils.decode(it, 1200))
        }
    }

    /**
     * Triggers when shape load result is provided
     */
    private fun onShapeLoadResult(result: ShapeLoadResult) {
        // shapeId becomes null when the load result carries no shape.
        binding.segmentationView.setShapeLoadResult(result.state.shapeResult)
        savedState.shapeId = result.state.shapeResult?.shape?.shapeId
    }

    /**
     * Triggers when shape color is changed
     */
    private fun onShapeColorChanged(color: ShapeColor) {
        // Applies the color emitted after a hue change as the shape's color filter.
        binding.segmentationView.setShapeColorFilter(color.color)
    }

    /**
     * Triggers when background result provided to the segmentation view
     * So the bitmap preparation is over
     */
    private fun onBackgroundLoadResult(result: BackgroundLoadResult) {

        // The background id is null when the result carries no item.
        binding.segmentationView.setBackgroundLoadResult(result.state.backgroundResult)

        savedState.backgroundId = result.state.backgroundResult?.item?.backgroundId

        // Background onboarding is shown whenever the load has an origin other than NONE.
        if (result.state.origin.origin != Origin.NONE) {
            binding.onBoardView.show(OnBoardType.BACKGROUND)
        }
    }

    /**
     * Starts the intent when bitmap intent is requested
     */
    private fun onGetContentRequested(viewModel: ImageBackgroundViewModel, request: Boolean?) {
        // Only a true request opens the picker. false and null are ignored.
        if (request != true) return

        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.type = "image/*"
        startActivityForResult(intent, INTENT_LOAD_IMAGE)

        // Tells the view model the request was handled once the picker has been started.
        viewModel.onContentRequestHandled()
    }

    /**
     * Triggers from lifecycle for on activity created
     * Create the view model objects and starts the observation
     * Also starts the mask saving process if needed
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Restores the mask name and a crop fragment that was open. Because cropFragment is
        // already set, launchCroppy only rebinds its callbacks and does not apply the bitmap
        // decoded from maskPath.
        if (savedInstanceState != null) {
            savedInstanceState.getString(KEY_MASK_BITMAP_FILE_KEY)?.apply {
                maskFileName = this
            }

            activity?.supportFragmentManager?.apply {
                (
                        this.getFragment(
                            savedInstanceState,
                            KEY_IMAGE_CROP_FRAGMENT
                        ) as ImageCropFragment?
                        )?.apply {
                    cropFragment = this
                    launchCroppy(ImageSaverUtils.decode(savedState.maskPath, 1200))
                }
            }
        }

        // The loader calls onIntentImageReady once a picked image is ready.
        intentImageLoader = IntentImageLoader(requireContext()).apply {
            setOnReady {
                onIntentImageReady()
            }
        }

        //init view models and their listeners
        initViewModels()
        // The order matters: the view models must exist before their configuration and observers.
        // startMaskProcessing uses segmentationViewModel, and imageSaver must be created before
        // saveMaskBitmap.
        initSpiralConfiguration()
        initBackgroundConfiguration()
        observeSpiralViewModel()
        observeBackgroundViewModel()
        observeSegmentationViewModel()
        startMaskProcessing()
        activity?.let { imageSaver = ImageSaver(it.applicationContext) }

        // The bitmap file is written only on first creation. After recreation, picturePath is read
        // from the bundle instead.
        if (savedInstanceState == null) {
            saveMaskBitmap()
        }
    }

    /**
     * Saves the bitmap into the storage and keeps its path
     */
    private fun saveMaskBitmap() {
        // With no imageSaver nothing is written. The save runs on io, and the result comes back on
        // the main thread to onMaskLoaded or onMaskError.
        imageSaver?.apply {
            compositeDisposable.add(save(bitmap, ImageFileExtension.JPG)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { onMaskLoaded(it) },
                    { onMaskError(it) }
                ))
        }
    }

    /**
     * Initializes view models
     */
    private fun initViewModels() {

        // All three view models are scoped to this fragment. The spiral and background ones get
        // the segmentation loader and the same savedState object, so their choices write into the
        // state this fragment saves.
        activity?.let {

            segmentationViewModel =
                    ViewModelProvider(
                        this,
                        ViewModelProvider.AndroidViewModelFactory.getInstance(it.application)
                    ).get(SegmentationViewModel::class.java).apply {
                        type = savedState.type
                    }

            spiralViewModel =
                    ViewModelProvider(
                        this,
                        SpiralViewModelFactory(
                            segmentationViewModel!!.getSegmentationLoader(),
                            savedState,
                            it.application
                        )
                    ).get(ImageSpiralViewModel::class.java)

            backgroundViewModel =
                    ViewModelProvider(
                        this,
                        BackgroundViewModelFactory(
                            segmentationViewModel!!.getSegmentationLoader(),
                            savedState,
                            it.application
                        )
                    ).get(ImageBackgroundViewModel::class.java)
        }
    }

    /**
     * Reads the current view-model ids and control values at save time.
     */
    private fun reportAnalytics() {
        Analytics.logSegmentation(
            AnalyticsInfo(
                spiralViewModel.shapeId(),
                backgroundViewModel.backgroundId(),
                binding.mainView.motionControllerView.currentMotionDensity,
                binding.mainView.motionControllerView.currentMotionAlpha,
                binding.mainView.blurControllerView.getCurrentBlurLevel(),
                binding.mainView.spiralSelectionView.currentSpiralSaturation,
                binding.mainView.backgroundSelectionView.currentBackgroundSaturation
            )
        )
    }

    /**
     * Triggers when save clicked
     */
    private fun onSaveClicked(view: View) {
        // When isLoadingSaveAllowed returns true, the click does nothing: no analytics and no
        // result load.
        if (binding.mainState?.isLoadingSaveAllowed(view.context) == true) {
            return
        }

        reportAnalytics()
        startResultLoading()
    }

    /**
     * Triggers when path clicked
     */
    private fun onPathClicked() {
        // Sends an empty string when there is no main state or it has no path.
        pathListener?.apply {
            val path = binding.mainState?.path() ?: ""
            this.invoke(path)
        }
    }

    /**
     * Triggers when back clicked
     */
    private fun onBackClicked() {
        // Unchanged state reports true. Otherwise it marks the result delivered, so the back key's
        // third branch no longer fires, and reports false.
        if (!savedState.isChanged(initialSavedState)) {
            backListener?.invoke(true)
        } else {
            resultDelivered = true
            backListener?.invoke(false)
        }
    }
}
