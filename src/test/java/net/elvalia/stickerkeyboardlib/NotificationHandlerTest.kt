/*
 * Feeds OneSignal notification payloads to NotificationHandler and checks how it clears sticker
 * keyboard preferences and the collections table. holdData seeds a service time, two collection
 * times and one collection row before each test. receive wraps additionalData in a payload and
 * returns onNotificationProcessing's result, and push puts a string under sticker_keyboard_data.
 * Each test then checks which seeded values survive.
 */
package net.elvalia.stickerkeyboardlib

import android.content.ContentValues
import android.util.Log
import com.elvalia.SynchronousRx
import com.elvalia.stickerlibdata.data.db.DBServiceLocator
import com.elvalia.stickerlibdata.data.preferences.StickerKeyboardPreferences
import com.onesignal.OSNotificationPayload
import com.onesignal.OSNotificationReceivedResult
import net.elvalia.stickerkeyboardlib.notification.NotificationHandler
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class NotificationHandlerTest {

    @get:Rule
    val synchronousRx = SynchronousRx()

    private val context = RuntimeEnvironment.getApplication()
    private val preferences = StickerKeyboardPreferences(context)
    /**
     * The handler is built and created as a Robolectric service, so onNotificationProcessing runs
     * on a created instance.
     */
    private val handler = Robolectric.buildService(NotificationHandler::class.java).create().get()

    @Before
    fun holdData() {
        // Distinct non-zero seeds make each reset to 0 visible per key: service 100, collection 1
        // at 200, collection 2 at 300.
        preferences.serviceUpdateTime = 100L
        preferences.setCollectionUpdateTime(1, 200L)
        preferences.setCollectionUpdateTime(2, 300L)
        DBServiceLocator.getDatabase(context).writableDatabase.insert(
            "collections", null, ContentValues().apply { put("id", 1); put("name", "Cats"); put("updated_at", 200L) }
        )
    }

    private fun receive(additionalData: JSONObject?): Boolean =
        handler.onNotificationProcessing(OSNotificationReceivedResult().apply {
            payload = OSNotificationPayload().apply { this.additionalData = additionalData }
        })

    private fun push(stickerData: String) = receive(JSONObject().put("sticker_keyboard_data", stickerData))

    private fun collectionRows() = DBServiceLocator.getDatabase(context).readableDatabase
        .rawQuery("SELECT COUNT(*) FROM collections", null).use { it.moveToFirst(); it.getInt(0) }

    @Test
    fun clearAllEmptiesPreferencesAndDatabase() {
        // clearAll returns false, resets the service time and collection 1's time, and removes
        // every collection row.
        assertFalse(push("""{"clearAll":true}"""))
        assertEquals(0L, preferences.serviceUpdateTime)
        assertEquals(0L, preferences.getCollectionUpdateTime(1))
        assertEquals(0, collectionRows())
    }

    @Test
    fun serviceUpdateAndCollectionIdsClearOnlyTheirTimes() {
        // Only the named items clear: collection 2's time goes to 0, while collection 1 keeps 200
        // and its row stays. The returned value follows "handled", as the false case below shows.
        assertTrue(push("""{"clearServiceUpdate":true,"clearCollectionIds":[2],"handled":true}"""))
        assertEquals(0L, preferences.serviceUpdateTime)
        assertEquals(200L, preferences.getCollectionUpdateTime(1))
        assertEquals(0L, preferences.getCollectionUpdateTime(2))
        assertEquals(1, collectionRows())
        assertFalse(push("""{"handled":false}"""))
    }

    @Test
    fun invalidOrMissingDataChangesNothing() {
        // Text that is not JSON, a payload without sticker_keyboard_data and null data all return
        // false and leave every seeded value untouched.
        assertFalse(push("not json"))
        assertFalse(receive(JSONObject().put("other", "{}")))
        assertFalse(receive(null))
        assertEquals(100L, preferences.serviceUpdateTime)
        assertEquals(200L, preferences.getCollectionUpdateTime(1))
        assertEquals(1, collectionRows())
    }

    @Test
    fun aDatabaseErrorIsReported() {
        // Dropping the stickers table makes the clear-all delete fail, which must log exactly one
        // error under the StickerKeyboard tag.
        DBServiceLocator.getDatabase(context).writableDatabase.execSQL("DROP TABLE stickers")
        push("""{"clearAll":true}""")
        val errors = ShadowLog.getLogsForTag("StickerKeyboard").filter { it.type == Log.ERROR }
        assertTrue(errors.single().msg.startsWith("Error while deleting all database."))
    }
}
