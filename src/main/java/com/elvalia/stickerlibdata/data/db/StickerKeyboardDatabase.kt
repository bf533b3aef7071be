/*
 * Opens the sticker SQLite file at schema version 1 and creates the collections and stickers
 * tables on first open; TABLES names them for bulk clearing.
 */
package com.elvalia.stickerlibdata.data.db

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/**
 * The sticker data on SQLite: downloaded collections and their stickers.
 */
class StickerKeyboardDatabase(context: Context) : SQLiteOpenHelper(context, NAME, null, 1) {

    override fun onCreate(db: SQLiteDatabase) {
        // collection_id ties a sticker to a collection row, though no foreign key constraint is
        // declared.
        db.execSQL("CREATE TABLE collections (id INTEGER PRIMARY KEY, name TEXT NOT NULL, updated_at INTEGER NOT NULL)")
        db.execSQL("CREATE TABLE stickers (id INTEGER PRIMARY KEY, collection_id INTEGER NOT NULL, path TEXT NOT NULL)")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) = Unit

    companion object {
        const val NAME = "sticker_keyboard.db"

        /** The tables that hold sticker data. */
        val TABLES = listOf("collections", "stickers")
    }
}
