/*
 * Robolectric tests of the sticker keyboard check three things: how the asset data source resolves
 * collection ids, that picking a grid cell adds a draggable StickerView to the StickerFrameLayout,
 * and which ad requests opening the keyboard records in AdLog. Each UI test goes through
 * openKeyboard. It clears AdLog, builds and shows an activity, sets the purchase flag before the
 * keyboard is shown, and idles the main looper so tabs and grid exist before assertions read them.
 */
package net.elvalia.stickerkeyboardlib

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.elvalia.adlib.AdLog
import com.elvalia.sticker.StickerFrameLayout
import com.elvalia.sticker.StickerView
import com.google.android.material.tabs.TabLayout
import net.elvalia.stickerkeyboardlib.data.asset.collection.AssetCollectionDataSource
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import preferences.PurchasePreferences

@RunWith(RobolectricTestRunner::class)
class StickerKeyboardTest {

    private fun openKeyboard(premium: Boolean): Pair<AppCompatActivity, StickerFrameLayout> {
        AdLog.asked.clear()
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        val activity = controller.get()
        // Set before show so the purchase state is already in place when the keyboard is built.
        PurchasePreferences.setPurchased(activity, premium)
        val stickers = StickerFrameLayout(activity)
        val keyboardContainer = FrameLayout(activity).apply { id = View.generateViewId() }
        activity.setContentView(FrameLayout(activity).apply {
            addView(stickers)
            addView(keyboardContainer)
        })
        StickerKeyboard.show(activity, stickers, keyboardContainer.id)
        controller.visible()
        // Runs posted work so the grid has view holders; without it
        // findViewHolderForAdapterPosition can return null.
        ShadowLooper.idleMainLooper()
        return activity to stickers
    }

    @Test
    fun collectionsAreFoundByIdAndSecondGroupIdsShareTheirNumber() {
        val source = AssetCollectionDataSource()
        val animals = source.getStickerCollection(2).blockingFirst().data!!
        assertEquals(2, animals.collectionId)
        assertEquals(R.string.collection_name_emoji_animals, animals.collectionNameRes)
        val companion = AssetCollectionDataSource.Companion
        val flag = companion.getCOLLECTION_ID_FLAG()
        // The flag id must give the very same collection object as id 2, not an equal copy.
        assertSame(animals, source.getStickerCollection(flag).blockingFirst().data)
        // Id 16 has no collection: the result carries an error and null data instead of throwing.
        val unknown = source.getStickerCollection(16).blockingFirst()
        assertEquals(null, unknown.data)
        assertNotNull(unknown.error)
    }

    @Test
    fun pickingAStickerAddsItAndDraggingMovesIt() {
        val (activity, stickers) = openKeyboard(premium = false)
        assertEquals(18, activity.findViewById<TabLayout>(R.id.stickerTabs).tabCount)
        val grid = activity.findViewById<RecyclerView>(R.id.stickerGrid)
        grid.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val sticker = stickers.getChildAt(0) as StickerView
        val data = sticker.getStickerData()
        // The touch starts 10 px inside the sticker's stored corner. After a drag of (30, 20), the
        // point (xPos+40, yPos+30) is on it, while x-5 = xPos+5 now lies left of the moved corner
        // at xPos+30.
        val x = data.xPos + 10
        val y = data.yPos + 10
        val t = SystemClock.uptimeMillis()
        assertTrue(sticker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0)))
        sticker.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x + 30, y + 20, 0))
        sticker.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x + 30, y + 20, 0))
        assertTrue(sticker.isOnContent(x + 30, y + 20))
        assertFalse(sticker.isOnContent(x - 5, y - 5))
        // The first back press is consumed by the open keyboard. Once the looper has idled, a
        // second one is not.
        assertTrue(StickerKeyboard.onBackPressed(activity))
        assertFalse(StickerKeyboard.onBackPressed(activity.also { ShadowLooper.idleMainLooper() }))
    }

    @Test
    fun onlyANonPremiumUserIsAskedForTheNativeAd() {
        openKeyboard(premium = false)
        // AdLog is cleared in each openKeyboard call, so the premium run must leave it empty.
        assertEquals(listOf("native ad"), AdLog.asked)
        openKeyboard(premium = true)
        assertTrue(AdLog.asked.isEmpty())
    }
}
