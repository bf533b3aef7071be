package com.elvalia.stickerlibdata.data.db

import android.content.Context
import io.reactivex.Completable

/** Hands out the sticker database of the application. */
object DBServiceLocator {

    /**
     * A new helper on every call. The application context keeps it from holding an Activity.
     */
    fun getDatabase(context: Context): StickerKeyboardDatabase = StickerKeyboardDatabase(context.applicationContext)
}

/** Empties every sticker table, when subscribed. */
fun clearStickerDatabase(database: StickerKeyboardDatabase): Completable = Completable.fromAction {
    // The database opens only on subscription, on the subscribing thread.
    val db = database.writableDatabase
    // One transaction, so both tables are emptied or neither is.
    db.beginTransaction()
    try {
        StickerKeyboardDatabase.TABLES.forEach { db.delete(it, null, null) }
        db.setTransactionSuccessful()
    } finally {
        db.endTransaction()
    }
}
