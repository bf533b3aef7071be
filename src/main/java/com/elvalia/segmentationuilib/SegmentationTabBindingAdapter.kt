/*
 * Builds the tab layout's segmentation tabs from an initial view state and selects the starting
 * tab, while a view tag marks these changes as not made by the user. loadSegmentationTabs appends
 * a tab for each available type in a fixed order (SPIRAL, BACKGROUND, MOTION, BLUR) and records
 * each tab's index in a map. It then uses that map to select the tab for selectedType.
 * runWithUserLock brackets the whole pass with setTagIsFromUser(false) and setTagIsFromUser(true),
 * so code reading that tag can tell these selections from taps.
 */
package com.elvalia.segmentationuilib

import com.google.android.material.tabs.TabLayout

/**
 *This helper method initializes tabs according to input initial view state and selects the initially selected tab
 */
fun loadSegmentationTabs(
    tabLayout: TabLayout,
    segmentationInitialViewState: MainInitialState?
) {

    // Tab positions depend on which earlier types were added, so they are recorded rather than
    // fixed; if only BACKGROUND and BLUR are available, BACKGROUND maps to 0 and BLUR to 1.
    val segmentationTabIndexes = HashMap<SegmentationType, Int>()

    tabLayout.runWithUserLock {

        if (segmentationInitialViewState?.isAvailable(SegmentationType.SPIRAL) == true) {

            // tabCount read before addTab is the index the new tab will receive.
            segmentationTabIndexes[SegmentationType.SPIRAL] = tabLayout.tabCount
            // Passing false keeps addTab from selecting the tab, so the first added tab is not
            // picked on its own and selection happens only in the when block below.
            tabLayout.addTab(
                tabLayout.newTab()
                    .setIcon(R.drawable.ic_spiral)
                    .setText(R.string.spiral_title)
                    .setTag(SegmentationType.SPIRAL),
                false
            )
        }

        if (segmentationInitialViewState?.isAvailable(SegmentationType.BACKGROUND) == true) {

            segmentationTabIndexes[SegmentationType.BACKGROUND] = tabLayout.tabCount
            tabLayout.addTab(
                tabLayout.newTab()
                    .setIcon(R.drawable.ic_background)
                    .setText(R.string.pip_lib_background)
                    .setTag(SegmentationType.BACKGROUND),
                false
            )
        }

        if (segmentationInitialViewState?.isAvailable(SegmentationType.MOTION) == true) {

            segmentationTabIndexes[SegmentationType.MOTION] = tabLayout.tabCount
            tabLayout.addTab(
                tabLayout.newTab()
                    .setIcon(R.drawable.ic_motion)
                    .setText(R.string.segmentationlib_motion)
                    .setTag(SegmentationType.MOTION),
                false
            )
        }

        if (segmentationInitialViewState?.isAvailable(SegmentationType.BLUR) == true) {

            segmentationTabIndexes[SegmentationType.BLUR] = tabLayout.tabCount
            tabLayout.addTab(
                tabLayout.newTab()
                    .setIcon(R.drawable.ic_blur)
                    .setText(R.string.rb_blur)
                    .setTag(SegmentationType.BLUR),
                false
            )
        }

        /**
         *Select default tab according to the initial view state
         */
        when (segmentationInitialViewState?.selectedType()) {
            // If the selected type was not available, the map has no entry and no tab is selected;
            // a null state likewise selects nothing.
            SegmentationType.SPIRAL -> segmentationTabIndexes[SegmentationType.SPIRAL]?.let {
                tabLayout.getTabAt(it)?.select()
            }
            SegmentationType.BACKGROUND
            -> segmentationTabIndexes[SegmentationType.BACKGROUND]?.let {
                tabLayout.getTabAt(it)?.select()
            }
            SegmentationType.MOTION
            -> segmentationTabIndexes[SegmentationType.MOTION]?.let {
                tabLayout.getTabAt(it)?.select()
            }
            SegmentationType.BLUR
            -> segmentationTabIndexes[SegmentationType.BLUR]?.let {
                tabLayout.getTabAt(it)?.select()
            }
            else -> {

            }
        }

    }
}

fun TabLayout.runWithUserLock(func: () -> Unit) {
    // The flag goes back to true only if func returns normally.
    setTagIsFromUser(false)
    func()
    setTagIsFromUser(true)
}

fun TabLayout.setTagIsFromUser(isFromUser: Boolean) {
    // The flag is stored as a keyed tag under R.string.tag_is_from_user_lock, which leaves the tab
    // layout's plain tag untouched.
    setTag(R.string.tag_is_from_user_lock, isFromUser)
}
