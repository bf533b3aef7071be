package com.elvalia.segmentationuilib

import android.app.Application
import android.content.Context
import android.graphics.Bitmap
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.elvalia.segmentationuilib.saver.ImageFileExtension
import com.elvalia.segmentationuilib.saver.ImageSaver
import com.elvalia.segmentationuilib.views.segmentation.SegmentationLoader
import com.elvalia.segmentationuilib.views.segmentation.SegmentationResult
import io.reactivex.Completable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * The segmentation screen's model: makes and saves the person mask, and keeps the main state
 * (mask ready, path of the chosen effect).
 */
class SegmentationViewModel(application: Application) : AndroidViewModel(application) {

    var type = SegmentationType.SPIRAL

    private val loader = SegmentationLoader()
    /**
     * Starts with no mask and no path, so saving waits and the path button is off.
     */
    private val state = MutableLiveData(MainViewState(false, null))
    private val disposables = CompositeDisposable()
    private var path: String? = null

    /** True once per install: the first time the motion tab is shown. */
    val isOnBoardingNeeded: Boolean
        get() {
            val preferences = getApplication<Application>().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
            val needed = !preferences.getBoolean(KEY_MOTION_ONBOARDED, false)
            // Reading this property records that onboarding is done. A second read returns false,
            // so read it once per showing of the tab.
            if (needed) preferences.edit().putBoolean(KEY_MOTION_ONBOARDED, true).apply()
            return needed
        }

    fun state(): LiveData<MainViewState> = state

    fun getSegmentationLoader() = loader

    /** Makes the person mask of [bitmap] off the main thread and saves it as [fileName]. */
    fun saveMask(bitmap: Bitmap, fileName: String) {
        disposables.add(Completable.fromAction {
            val result = loader.load(bitmap)
            // A failed segmentation leaves the state alone, so the mask stays not ready.
            if (result is SegmentationResult.Success) {
                // Blocks the io thread until the file is written, so the ready state is posted
                // only afterwards.
                ImageSaver(getApplication()).save(result.mask, ImageFileExtension.PNG, fileName).blockingGet()
                // Uses postValue because this runs off the main thread. It takes the path as it is
                // at that moment.
                state.postValue(MainViewState(true, path))
            }
        }.subscribeOn(Schedulers.io()).subscribe({}, {}))
    }

    /** The chosen effect's path, handed out by the path button when an effect is enabled. */
    fun onStateChanged(path: String?, enabled: Boolean) {
        // A disabled effect clears the path, which turns the path button off.
        this.path = if (enabled) path else null
        // Readiness comes from the loader's last mask, so a mask made earlier still counts.
        state.value = MainViewState(loader.lastMask() != null, this.path)
    }

    override fun onCleared() {
        // Disposing drops any mask still being made when the model is cleared.
        disposables.dispose()
    }

    companion object {
        private const val PREFERENCES = "segmentation"
        private const val KEY_MOTION_ONBOARDED = "motion_onboarded"
    }
}
